/*
 * Builds, updates and draws a tiled destructible terrain layer for an actor. The load only
 * succeeds if the base load succeeds and the render material has a texture with a filename. It
 * then creates a TileLayer from layerWidth, layerHeight and inverted, adds it to the stage's
 * destructible layer list (the list that ComponentCut indexes into) and rebuilds its tiles. Each
 * frame, act drops tiles queued as spare from the visible set. Draw paints every polygon of every
 * visible tile in the material colour, optionally preceded by an offset shadow copy and followed
 * by an outline.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainPolygon;
import axl.editor.terrain.TileLayer;
import app.editor.HsbColorPicker;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.DualSliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import app.editor.CheckBoxProperty;
import app.editor.CheckBoxSetting;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentDestructible extends DefinitionComponent {
	
	public boolean display_shadow = false;	
	
	/**
	 * Its material must have a texture filename for loading to succeed; its colour and
	 * render-enabled flag drive the polygon pass in draw.
	 */
	public DefinitionRender mDefinitionRenderOptionsLayer = new DefinitionRender();
	/**
	 * Outline render options; the Outline checkbox recreates them if they are null, and the panel
	 * shows them only when drawOutline is on.
	 */
	public DefinitionRender mDefinitionRenderOptionsLayerOutline = new DefinitionRender();
				
	public boolean drawOutline = false;
		
	public Color mColorShadow = new Color(1,1,1,1);
	
	/**
	 * Width and height are read only when the TileLayer is created on load; the sliders keep them
	 * between 32 and 2048 in steps of 8.
	 */
	public float layerHeight = 1300;
	public float layerWidth = 800;
		
	public float shadowOffsetX = 3;
	public float shadowOffsetY = 3;
	
	public boolean inverted;
	
	/**
	 * Created only by a successful onLoadComponent and cleared by releaseHandles; act and draw
	 * dereference it, so both need a loaded layer.
	 */
	transient TileLayer mLayerDestructible;
	
	@Override
	public void releaseHandles() {	
		super.releaseHandles();
		mLayerDestructible = null;
	}
	
	@Override
	public void act(float delta, final AnchoredActor owner, final DestructibleStage stage) {
		super.act(delta, owner, stage);
		
		TileLayer layer = mLayerDestructible;			
		
		// Tiles queued in spareTiles are taken out of visibleTiles once, and the queue is then
		// emptied so they are not removed again.
		if( layer.spareTiles.size() > 0) {
			layer.visibleTiles.removeAll(layer.spareTiles);
			layer.spareTiles.clear();
		}
	}
	@Override
	public boolean onLoadComponent(final EditorActor owner, final DestructibleStage stage, final boolean reload, final ExplosionSaveable saveable, final _BrushItem brush, final Savefile savefile) {
		
		boolean bLoaded = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		// The null check on the material short-circuits, so getTexture is never called on a
		// missing material; a null filename also fails the load.
		if(bLoaded)
			bLoaded = mDefinitionRenderOptionsLayer.getMaterial() != null && mDefinitionRenderOptionsLayer.getMaterial().getTexture().getFilename() != null;
		
		if(bLoaded) {		
			mLayerDestructible = new TileLayer(layerWidth, layerHeight, this, inverted, 0);
			// The layer is registered on the stage before its tiles are rebuilt, and only when the
			// load succeeded.
			stage.mDestructibleLayers.add(mLayerDestructible);
			mLayerDestructible.rebuildTiles(stage, reload);
		}

		return bLoaded;
	}
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer renderer, final Camera camera) {
				
		ClippedBatchStatus.begin();
		
		final TileLayer tl = mLayerDestructible;

		// Every colour change and sprite draw below goes through this render context.
		final RenderContext rs = ClippedBatchStatus.begin();
	        
        // Polygons are drawn only while layer rendering is enabled; the outline further down does
        // not depend on this flag.
        if(tl.destructible.mDefinitionRenderOptionsLayer.mRenderEnabled) {
        
	        final Color mColorLayer = tl.destructible.mDefinitionRenderOptionsLayer.getMaterialColor();
	        
	        final int nTiles = tl.visibleTiles.size();
	        
	    	TerrainCell tile;
	    	TerrainPolygon poly;
	    	
	    	for (int currentTile = 0; currentTile < nTiles; ++currentTile) {
	    		
	    		tile = tl.visibleTiles.get(currentTile);
	    		
	    		final int nPoly = tile.polygons.size; 
		        
	    		if(nPoly > 0) {
			        for(int currentPoly = 0 ; currentPoly < nPoly ; ++currentPoly) { 
			        	poly = tile.polygons.get(currentPoly);
			        	
			        	// The shadow is drawn first, only for polygons that are not solid, so the
			        	// main sprite at offset 0 lands on top of it; with offsets (3, 3) the
			        	// shadow shows 3 units out on each axis.
			        	if(tl.destructible.display_shadow && !poly.solid) { 
			        		rs.setColor(tl.destructible.mColorShadow);
				        	rs.draw(poly.sprite, tl.destructible.shadowOffsetX, tl.destructible.shadowOffsetY);
			        	}				        	
			        	// The layer colour is set again for every polygon, because the shadow pass
			        	// may have just switched the context to the shadow colour.
			        	rs.setColor(mColorLayer);
			        	rs.draw(poly.sprite, 0, 0);
			        }	
	    		}
	        }		
        }     
        
        if (drawOutline) {
        	Gdx.graphics.getDeltaTime();
        	mLayerDestructible.renderOutline(camera);
        }
						
	}
	
	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin, EditorActor owner) {
		
		new SectionHeader("Layer settings", table, skin);
		
		new CheckBoxProperty(table, skin, "Inverted") {
			@Override
			public void onSetValue(final boolean value) {
				super.onSetValue(value);
				inverted = value;
			}
			
			@Override
			public boolean getValue() {
				return inverted;
			}
		};
		
		
		new SliderField(table, skin, "Width", 32, 2048, 8) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				layerWidth = value;
			}
			
			@Override
			public float getDefault() {
				return layerWidth;
			}
			
			@Override
			public float getValue() {
				return layerWidth;
			}
		};
		
		new SliderField(table, skin, "Height", 32, 2048, 8) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				layerHeight = value;
			}
			
			@Override
			public float getDefault() {
				return layerHeight;
			}
			
			@Override
			public float getValue() {
				return layerHeight;
			}
		};
		
		// Adds the editor controls of the layer's render options, such as its material, to this
		// panel.
		mDefinitionRenderOptionsLayer.createUI(table, skin, getOwner(), null);
		
		
		
		new CheckBoxSetting(table, skin, "Outline") {
			@Override
			public void onSetValue(final boolean value) {
				super.onSetValue(value);
				drawOutline = value;
				// Ensures that outline options exist as soon as the outline is switched on.
				if(mDefinitionRenderOptionsLayerOutline == null)
					mDefinitionRenderOptionsLayerOutline = new DefinitionRender();
			}
			
			@Override
			public boolean getValue() { return drawOutline; 	}
			
		};
		
		// The outline options appear only if the outline is already on when the panel is built.
		if(drawOutline)
			mDefinitionRenderOptionsLayerOutline.createUI(table, skin, getOwner(), null);
						
		new CheckBoxSetting(table, skin, "Shadow copy") {
			@Override
			public void onSetValue(final boolean value) {
				super.onSetValue(value);
				display_shadow = value;
			}
			
			@Override
			public boolean getValue() { return display_shadow; }
			
		};
		
		// The shadow colour and offset controls are likewise built only when the shadow is on at
		// panel creation.
		if(display_shadow) {
			
			new HsbColorPicker(160, 16, table, skin, "Shadow color") {
				
				@Override
				public void onSetValue(final Color value) {
					super.onSetValue(value);
					
					// Copies the channels into the existing Color so the field never holds the
					// picker's own instance.
					mColorShadow.set(value.r, value.g, value.b, value.a);
				}
				
				@Override
				public Color getValue() {
					return mColorShadow; 
				}
			};
			
		
		
			// One control edits both shadow offsets, each limited to -15 to 15 in steps of 0.1.
			new DualSliderField(table, skin, "Offset", "x", "y", -15, 15, .1f) {
				
				@Override
				public void onFirstChanged(float value) {
					super.onFirstChanged(value);
					shadowOffsetX = value;
				}
				
				@Override
				public void onSecondChanged(float value) {
					super.onSecondChanged(value);
					shadowOffsetY = value;
				}
				
				@Override
				public float getFirst() { return shadowOffsetX; }

				@Override
				public float getSecond() { return shadowOffsetY; }
				
			};
						
		}	
			
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Declares no required components by returning null.
		return null;
	}
	
}
