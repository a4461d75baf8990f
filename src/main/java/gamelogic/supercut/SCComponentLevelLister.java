/*
 * Builds the level-select buttons for the current world and draws each button's number on top of
 * it. On load it fills the episode title label and checks that the lock skeleton and both of its
 * animations exist. It then creates a virtual culling group holding one SCActorButtonLevelLister
 * per level. The buttons are placed either in a grid of cols per row and ten rows per page
 * (classic) or on the vertices of a tagged geometry path (geometry_points). Placement records the
 * highest unlocked index in last_with_stars_index, which the stage touch listener passes to each
 * button's lock test. draw and the listener both walk the actors array built here, and
 * releaseHandles clears the transient state they read.
 */
package gamelogic.supercut;

import axl.actors.ActorType;
import axl.actors.AnchoredActor;
import axl.actors.CullingGroupActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.TouchDownListener;
import axl.components.ComponentGeometry;
import axl.components.Component_Text;
import axl.components.TouchAreaComponent;
import game.core.GameApplication;
import app.editor.HsbColorPicker;
import app.editor.FontSelector;
import app.editor.SectionHeader;
import app.editor.SkeletonSelectField;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import app.editor.CheckBoxProperty;
import game.render.ClippedBatchStatus;
import game.render.RenderType;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import game.core.ProjectManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.Locale;

import toxi.geom.Rect;

public class SCComponentLevelLister extends TouchAreaComponent{
    

	
	/**
	 * Font looked up by fontName during load; draw returns early while it is null, so numbers show
	 * only between a successful font lookup and releaseHandles.
	 */
	transient BitmapFont cache;

	String fontName = EditorSettings.defaultFont;
	/**
	 * draw clamps this to 0..1 and halves it, so the shader edges spread from 0.5; for example 0.5
	 * gives u_lower 0.25 and u_upper 0.75.
	 */
	float smoothing = 0.5f;
	/**
	 * Applied to the font data on every draw; the UI sliders ignore a value of exactly zero but
	 * accept negatives down to -1.
	 */
	float scaleX = 1f;
	float scaleY = 1f;
	/**
	 * Number color for locked buttons; unlocked buttons get their number in opaque black.
	 */
	com.badlogic.gdx.graphics.Color color_initial = new Color(1,1,1,1);
	com.badlogic.gdx.graphics.Color color_initial_shadow = new Color(1,1,1,1);

	/**
	 * Highest index of a level whose config number is positive (or any level under SC.fullUnlock);
	 * -1 means none, and each load resets it before rescanning.
	 */
	public transient  int last_with_stars_index = -1;
	
	//skeleton locked컴포넌트
	String skeletonLocked = "";
	/**
	 * Both animations must exist on skeletonLocked, or onLoadComponent returns false before any
	 * button is made.
	 */
	DefinitionSpineAnimation lockedAnimation = new DefinitionSpineAnimation();
	DefinitionSpineAnimation unlockAnimation = new DefinitionSpineAnimation();
	/**
	 * Actions attached to a button actor when it is touched while unlocked.
	 */
	DefinitionActionsList actionsOnTouchDown = new DefinitionActionsList();
	boolean displayLevelName = true;
	float fontOffsetX = 0f;
	float fontOffsetY = 0f;
	
	public float lockOffsetX = 0f;
	public float lockOffsetY = 0f;
	/**
	 * Horizontal distance between grid pages, set on load to the base max world width plus 100.
	 */
	float pageWidth = 0f;

	//paging
	int pageNums = 0;
	float current = 0;
	/**
	 * Virtual parent of every button; the touch listener subtracts this parent's position as well
	 * as the button's to reach button-local coordinates.
	 */
	private transient CullingGroupActor group;
	private transient EditorActor path;

	/**
	 * Flat x,y vertex array of the path geometry; placement starts at the second pair because
	 * indexSpline begins at 2.
	 */
	transient float []spline = null;
	
	public SCComponentLevelLister() {
		super();
	}
	
    /**
     * Reused scratch point for hit tests; setting it to null in releaseHandles makes the listener
     * skip every button.
     */
    transient toxi.geom.Vec2D touched ;
    transient TouchDownListener levelTouchListener;
    transient GlyphLayout layoutglyph ;
    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean onLoadSceneFileOrSnapshot,
            ExplosionSaveable savestate, _BrushItem parent, Savefile savefile) {
        super.onLoadComponent(owner, stage, onLoadSceneFileOrSnapshot, savestate, parent, savefile);
        
		// The title is set only when a current world exists, as uppercase worldName -
		// "worldSubName".
		EditorActor label = stage.getRoot().findActorByTag(SC.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
		if(label != null){
			Component_Text t = ( (Component_Text)label.mExplosionSaveable.findComponent(Component_Text.class) );
			if(ScreenScenarioManager.getCurrentWorld() != null)
				t.setText(((ScreenScenarioManager.getCurrentWorld().worldName + " - \"" + ScreenScenarioManager.getCurrentWorld().worldSubName + "\"").toUpperCase(Locale.US)), true);
		}

		cache = GameApplication.instance.assets.getFont(fontName);
		
		last_with_stars_index = -1;
		
		// Column spacing for the classic grid; for example a base min width of 480 with 4 columns
		// spaces buttons 120 apart.
		float width = ProjectManager.project.getBaseMinWorldWidth() / cols;

		//load skeletons
		boolean loaded1 = GameApplication.instance.worldManager.hasSkeletonData(skeletonLocked);
		boolean loaded2 = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, lockedAnimation.animationName);
		boolean loaded3 = GameApplication.instance.worldManager.hasAnimation(skeletonLocked, unlockAnimation.animationName);

		touched = new toxi.geom.Vec2D();


		// touched is already allocated here, so even a failed load leaves it set; the group and
		// listener are not created.
		if(!loaded1 || !loaded2 || !loaded3)
			return false;
		

		// Falls back to the first world, which needs mWorlds to be non-empty.
		if(ScreenScenarioManager.getCurrentWorld() == null)
			ScreenScenarioManager.setCurrentWorld(ProjectManager.project.mWorlds.get(0));
		
		
		
		// group stworzyć
			ExplosionSaveable save = new ExplosionSaveable();
			save.name = "level-list-virtual-holder";
			group = new CullingGroupActor(save, 0f, 0f);
			group.type = ActorType.VIRTUAL;
			save.zIndex = 2;
			group.setZIndex(2);
			stage.addActor(group);
		
		int index = 0;
		int indexSpline = 2;
		
		int page_id = 0;
		int row = 0;
		int c = 0;
		float x = 0;
		float y = 0;
		
		int eleCount = 0;
		// eleCount is vertex pairs minus two; 12 floats give 6 pairs and eleCount 4, so pairs 1 to
		// 4 are used and the first and last pairs never hold a button.
		if(renderType == RenderType.geometry_points){
			path = stage.getRoot().findActorByTag(SC.TAGS.LEVEL_LISTER_EPISODE_PATH.toString());
			if(path != null){
				ComponentGeometry explcg = ( (ComponentGeometry)path.mExplosionSaveable.findComponent(ComponentGeometry.class) );
				spline = explcg.getVertices();
				eleCount = (spline.length / 2 ) - 2;
				 
				int levelCount  = ScreenScenarioManager.getCurrentWorld().levels.size();
			}
		}
		
		if(ScreenScenarioManager.getCurrentScenario() != null){
			if(ScreenScenarioManager.getCurrentWorld() != null){
				
				
				// Matches the ten-row page break below, so one page holds cols * 10 buttons.
				int pageElements = cols * 10;
				
				int levelCount = ScreenScenarioManager.getCurrentWorld().levels.size();
				// Integer division: with 4 columns (40 per page) and 45 levels this gives 1.
				pageNums = levelCount / pageElements; //pagecount 0..
				pageWidth = ProjectManager.project.getBaseMaxWorldWidth() + 100;
				ArrayList<DefinitionProjectLevel> levels = new ArrayList<DefinitionProjectLevel>();
				levels.addAll(ScreenScenarioManager.getCurrentWorld().levels);
				for(DefinitionProjectLevel level : levels){
					
					// Each button starts with an empty component list before loadComponents runs
					// on it.
					SCActorButtonLevelLister lister = (SCActorButtonLevelLister) onRequestActor(level, stage);
					lister.mExplosionSaveable.mComponents = new ArrayList<>();
					if(renderType == RenderType.classic){
						// The half-width shift moves the first column left of the owner; with the
						// owner at 0 and width 120, columns sit at -60, 60, 180 and so on.
						float finalButtonX = (  getOwner().mExplosionSaveable.mComponentMain.transform.x +  x ) - width / 2;
						float finalButtonY =  (  getOwner().mExplosionSaveable.mComponentMain.transform.y +  y );
						
						lister.mExplosionSaveable.mComponentMain.transform.x = finalButtonX;
						lister.mExplosionSaveable.mComponentMain.transform.y = finalButtonY;
						
						String levelname = SC.getKey(ScreenScenarioManager.getCurrentWorld(), lister.getLevel());
						boolean unlocked = (ProjectManager.project.getLogic().getConfig().getNumber(levelname, 0) > 0) || SC.fullUnlock;
						// Index only grows, so this keeps the last unlocked index even when locked
						// levels lie before it.
						if(unlocked && index >= last_with_stars_index){
							last_with_stars_index = index;
						}
						lister.index = index;
						// Touch bounds are centred on the button origin, touchwidth by
						// touchheight.
						lister.setBoundsClippedLocal(new Rect(-this.touchwidth / 2, -this.touchheight/2, this.touchwidth, this.touchheight), false);
						lister.mExplosionSaveable.loadComponents(lister, stage, true, null, null);
						lister.onLoadCompleteSceneFile(stage);
						getActorsArray().add(lister);
						group.addActor(lister);
	
						x += width;
						c++;
						// next row
						if(c >= cols){
							x = page_id * pageWidth;
							c = 0;
							row++;
							y -= (this.touchheight * 1.25f);
						}
						// next page
						if(row >= 10){
							page_id++;
							row = 0;
							c = 0;
							y = 0;
							x = page_id * pageWidth;
						}
						index++;
					}
					// In path mode a button is placed only while index is below eleCount; the
					// actor requested for any later level is not added anywhere.
					if(renderType == RenderType.geometry_points)
					if(index < eleCount)
					{	
						float val1 = spline[indexSpline];
						float val2 = spline[indexSpline+1];

						float finalButtonX = (  getOwner().mExplosionSaveable.mComponentMain.transform.x  +  val1 );
						float finalButtonY =  (  getOwner().mExplosionSaveable.mComponentMain.transform.y  +  val2 );
						
						lister.mExplosionSaveable.mComponentMain.transform.x = finalButtonX;
						lister.mExplosionSaveable.mComponentMain.transform.y = finalButtonY;
						
						String levelname = SC.getKey(ScreenScenarioManager.getCurrentWorld(), lister.getLevel());
						boolean unlocked = (ProjectManager.project.getLogic().getConfig().getNumber(levelname, 0) > 0 ) || SC.fullUnlock;
						if(unlocked && index >= last_with_stars_index){
							last_with_stars_index = index;
						}
						
						indexSpline += 2;
						
						lister.index = index;
						lister.setBoundsClippedLocal(new Rect(-this.touchwidth/2, -this.touchheight/2, this.touchwidth, this.touchheight), false);
						lister.mExplosionSaveable.loadComponents(lister, stage, true, null, null);
						lister.onLoadCompleteSceneFile(stage);
						// Only path-mode buttons are named after their index.
						lister.setName(index + "");
						getActorsArray().add(lister);
						group.addActor(lister);
						index++;
					}
				}
				
				
				// init runs only after every button exists and last_with_stars_index has its final
				// value.
				for(AnchoredActor ac : getActorsArray()){
					SCActorButtonLevelLister actor = ((SCActorButtonLevelLister)ac);
					actor.init();
				}
			}
			
			
		}


		// The listener of an earlier load is replaced, and this one outlives the component. The
		// touched null check below keeps it inert after releaseHandles.
		if (levelTouchListener != null) stage.getRoot().removeListener(levelTouchListener);
		// Stage coordinates are turned into button-local ones for each button in turn. A locked
		// hit consumes the touch, and a hit under strictProject returns false. Any other hit sets
		// the current level and queues the actions, then the loop goes on to super.
		stage.addListener(levelTouchListener = new TouchDownListener(){ @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			for(AnchoredActor ac : getActorsArray()){
				SCActorButtonLevelLister actor = ((SCActorButtonLevelLister)ac);
				if(touched != null && ac.getBoundsClipped() != null){
					touched.set(x - ac.getX() - ac.getParent().getX(), y - ac.getY() - ac.getParent().getY());
					if(ac.getBoundsClipped().containsPoint(touched))
					{
						if(getOwner().getStage().isEnabled())
						{
							// The lock test receives the highest unlocked index found during
							// placement.
							if(actor.isLocked(last_with_stars_index)){
								return true;
							}
							
							if(GameApplication.strictProject)
								return false;
							
							ScreenScenarioManager.setCurrentLevel(actor.getLevel());
							actionsOnTouchDown.addToActor(ac);
							
						}
							
					}
						
				}
					
			}
			return super.touchDown(event, x, y, pointer, button);
		}});
		return true;
    }
    
    @Override
    public void draw(float alfa, ShapeRenderer r, Camera cam) {
        super.draw(alfa, r, cam);
		// Without a font only the base drawing happens.
		if(cache == null)
			return;
		
		// Flushing first keeps sprites queued earlier from being drawn with the distance shader
		// set below.
		ClippedBatchStatus.flush();
		if(ScreenScenarioManager.getCurrentScenario() != null)
			if(displayLevelName)
			{
		        cache.getData().setScale(scaleX, scaleY);
				SpriteBatch b = ClippedBatchStatus.getBatch();
				
				b.setShader(axl.effects.ShaderManager.distanceShader);
				float smoothing = MathUtils.clamp(this.smoothing, 0, 1) * 0.5f;
				axl.effects.ShaderManager.distanceShader.setUniformf("u_lower", 0.5f  - smoothing);
				axl.effects.ShaderManager.distanceShader.setUniformf("u_upper", 0.5f  + smoothing);
				
				int i = 0;
				for(AnchoredActor ac : getActorsArray()){
					LevelActor actor = ((LevelActor)ac);
					// The layout is created once from the current font and then reused for every
					// measurement.
					if(layoutglyph == null) layoutglyph = new GlyphLayout(cache, "x", color_initial, 100f, Align.center, false);
				
					// Numbers are 1-based in actors-array order, which is the order levels were
					// placed.
					i++;
					layoutglyph.setText(cache, ((i) + ""));
					float width = layoutglyph.width;
					float height = layoutglyph.height;
					boolean locked = actor.locked;

					if(locked){
						cache.setColor(color_initial);
					}
					else
					{
						cache.setColor(0,0,0,1f);
					}
					
					// The number is centered on the button, then moved by the font offsets.
					// BitmapFont draws downward from y, so half the height is added.
					cache.draw(b, ((i) + ""), actor.getX() - width/2 + fontOffsetX, height/2 + actor.getY() + fontOffsetY );

				}
				// Restores the default shader so later batch users are unaffected.
				b.setShader(null);
			}
    }
    
    /**
     * Any subclass override must still return an SCActorButtonLevelLister, since onLoadComponent
     * casts to it.
     */
    public LevelActor onRequestActor(DefinitionProjectLevel level, DestructibleStage stage) {
		return new SCActorButtonLevelLister(this, level, stage);
	}
    
    @Override
    public void onCreateComponentUI(PropertyTable groupMain, Skin skin, EditorActor ownerActor) {
        super.onCreateComponentUI(groupMain, skin, ownerActor);
      actionsOnTouchDown.onCreateUI("--onTouchDown", groupMain, skin, false);
      new CheckBoxProperty(groupMain, skin, "displayLevelName") {
			
			@Override
			public void onSetValue(boolean val) {
				super.onSetValue(val);
			    displayLevelName = val;
			    setComponentIsDirty();
			}
			
			@Override
			public boolean getValue() {
				return displayLevelName;
			}
		};
		
		// The text section is built only if displayLevelName is already true when the UI is
		// created.
		if(displayLevelName)
        {
        	new SectionHeader("Text level settings", groupMain, skin);
        	new FontSelector(groupMain, skin) {
        		
        		@Override
        		public void setValue(String val) {
        			super.setValue(val);
        			
        			fontName = val;
        		}
        		
        		@Override
        		public String getValue() {
        			return fontName;
        		}
        	};
        	
        	new SliderField(groupMain, skin, "Font scale X", -1, 5, 0.1f) {
				
				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
			        // Zero is skipped so the font is never scaled to nothing.
			        if(val != 0)
			        scaleX = val;
				}
				
				@Override
				public float getValue() {
					return scaleX;
				}
			}; 	
			
        	new SliderField(groupMain, skin, "Font scale Y", -1, 5, 0.1f) {
				
				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					if(val != 0)
					scaleY = val;
				}
				
				@Override
				public float getValue() {
					return scaleY;
				}
			}; 
	
			
			new SliderField(groupMain, skin, "Smoothing", 0f, 1f, 0.01f) {
				
				@Override
				public float getValue() {
					return smoothing;
				}
				
				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					smoothing = val;
				}
			};
			
			new HsbColorPicker(12, 12, groupMain, skin, "Color") {
				
				@Override
				public Color getValue() {
					return color_initial;
				}
				
				@Override
				public void onSetValue(Color val) {
					// Copies into the existing color object rather than replacing it.
					color_initial.set(val);
				}
			};
			new HsbColorPicker(12, 12, groupMain, skin, "Color Shadow") {
				
				@Override
				public Color getValue() {
					return color_initial_shadow;
				}
				
				@Override
				public void onSetValue(Color val) {
					color_initial_shadow.set(val);
				}
			};
			
	
			new SliderField(groupMain, skin, "Font padding X", -155, 115, 1) {
				
				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					fontOffsetX = val;
				}
				
				@Override
				public float getValue() {
					return fontOffsetX;
				}
			};
			
			new SliderField(groupMain, skin, "Font offset Y", -155, 155, 1) {
				
				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					fontOffsetY = val;
				}
				
				@Override
				public float getValue() {
					return fontOffsetY;
				}
			};
        }

        new SectionHeader("Lock animations", groupMain, skin);
        // Writing the name into both animations keeps them on the same skeleton the load check
        // uses.
        new SkeletonSelectField(groupMain, skin, "Lock spine skeleton") {
			@Override
        	public void onSetValue(SkeletonData val) {
        		super.onSetValue(val);
        		skeletonLocked = val.getName();
				unlockAnimation.skeletonName = skeletonLocked;
				lockedAnimation.skeletonName = skeletonLocked;
				setComponentIsDirty();
        	}
			
			@Override
        	public SkeletonData getValue() {
        		return GameApplication.instance.worldManager.getSkeletonData(skeletonLocked);
			}
			
		};
		
		new SliderField(groupMain, skin, "Lock padding X", -155, 155, 1) {
			
			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				lockOffsetX = val;
			}
			
			@Override
			public float getValue() {
				return lockOffsetX;
			}
		};
		
		new SliderField(groupMain, skin, "Lock padding Y", -155, 155, 1) {
			
			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				lockOffsetY = val;
			}
			
			@Override
			public float getValue() {
				return lockOffsetY;
			}
		};
		
		new SectionHeader(groupMain, skin);
			// The per-animation skeleton pickers are hidden because the skeleton is chosen once
			// above.
			lockedAnimation.UIskeletonSelectHidden = true;
			unlockAnimation.UIskeletonSelectHidden = true;
			lockedAnimation.UITitle = "LOCKED";
			lockedAnimation.createUI(groupMain, skin, getOwner(), null);
			unlockAnimation.UITitle = "UNLOCKED";
			
			new SectionHeader(groupMain, skin);
			unlockAnimation.createUI(groupMain, skin, getOwner(), null);

    }


	@Override
	public void act(float delta, AnchoredActor a, DestructibleStage stage) {
		super.act(delta, a, stage);
	}

	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
	
	@Override
	public void releaseHandles() {
		// Child buttons release first, then the base, then the transient fields, so draw stops and
		// the stage listener stays inert.
		for(AnchoredActor aa : getActorsArray())
			aa.releaseHandlesActor();
		super.releaseHandles();
		cache = null;
		group = null;
		touched = null;
		layoutglyph = null;
		
	}
}
