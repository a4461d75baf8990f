/*
 * Builds a grid of LevelActors, one for each level of the current world, anchored at the owner's
 * transform. During draw it writes each level's ID over its actor using a distance-field shader. A
 * stage touch listener hit-tests those actors; a hit loads the configured scenario at the touched
 * level with a transition. The editor UI edits the font, scale, smoothing, colour and target
 * scenario, which the draw step and the listener read.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.LevelActor;
import axl.actors.TouchDownListener;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EditorSettings;
import app.editor.FontSelector;
import app.editor.HsbColorPicker;
import app.editor.PropertyTable;
import app.editor.ScenarioSelectorField;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.ShaderManager;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

/**
 * 
 * This visualizes a list of levels.
 * 
 *
 */
public class ComponentLevelLister extends TouchAreaComponent{

	/**
	 * Records the stage that already has the touch listener, so loading again on the same stage
	 * does not add a second one.
	 */
	private transient DestructibleStage pSimulation;	
	
	public transient BitmapFont cache;
	/**
	 * Identifies the scenario that a touch loads, resolved against the project's scenario list at
	 * touch time.
	 */
	public String scenarioUUID = "";
	public float smoothing = 0.5f;
	public float scaleX = 1, scaleY = 1;
	/**
	 * A separate Color instance, so the picker's set() calls change only this component's colour.
	 */
	public Color color_initial = new Color(Color.WHITE);
	public String fontName = EditorSettings.defaultFont;
	
	transient Vec2D touch = new Vec2D();

	transient GlyphLayout lay;
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		 
		// The font is fetched again on every load, so a changed fontName takes effect after a
		// reload.
		cache = GameApplication.instance.assets.getFont(fontName);
		lay = new GlyphLayout();
		
		float x = 0;
		float y = 0; 
		int numCols = 0;
		
		// The columns share 800 units of width, and rows are 180 units apart. With cols = 4,
		// xSpacing is 200 and the fifth level wraps to x = 0, y = -180.
		float xSpacing = 800 / cols;
		float ySpacing = 180;
		
		if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentWorld() != null){
			for (DefinitionProjectLevel level : ScreenScenarioManager.getCurrentWorld().levels){
				
				// Every position is taken relative to the owner's transform and shifted left by
				// half a column.
				float finalX = getOwner().mExplosionSaveable.mComponentMain.transform.x+x-xSpacing/2;
				float finalY = getOwner().mExplosionSaveable.mComponentMain.transform.y+y;							
				
				// Each actor receives a shallow copy of the level definition rather than the
				// world's own instance.
				LevelActor a = onRequestActor( GameApplication.instance.services.copyShallow(level), stage);
				a.mExplosionSaveable.mComponentMain.transform.x = finalX;
				a.mExplosionSaveable.mComponentMain.transform.y = finalY;	
				
				// The touch rectangle is centred on the actor's origin, touchwidth by touchheight
				// in size.
				a.setBoundsClippedLocal(new Rect(-touchwidth/2, -touchheight/2, touchwidth, touchheight), false);

				// Components are loaded after the position and bounds are set, so they see the
				// final placement.
				a.mExplosionSaveable.loadComponents(a, stage, true, null, null);
				actorsArray.add(a);
				stage.addActor(a);

				x += xSpacing;
				
				numCols++;
				
				// Once a row holds cols actors, x goes back to 0 and y drops one row.
				if (numCols >= cols){
					x = 0;
					y -= ySpacing;
					numCols = 0;
				}
			}
		}
		
		
		//listener
		if (pSimulation != stage) {
		pSimulation = stage;
		stage.addListener(new TouchDownListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				if (GameApplication.strictProject) return false;
				
				// Actors are tested in the order they were added, and the first one whose clipped
				// bounds hold the touch handles it.
				for (AnchoredActor a : actorsArray){
					if (a.getBoundsClipped() != null){
						touch.set(x - a.getX(), y - a.getY());
						if (a.getBoundsClipped().containsPoint(touch)){										
																						
							//Load the selected scenario with the touched level:
							DefinitionProjectWorldItem wi = ScreenScenarioManager.getCurrentWorld();	
							DefinitionScenario scen = ProjectManager.getProject().mScenarios.find(scenarioUUID);
							
							// The level comes from the touched actor and the world is the current
							// one. If scenarioUUID matches no scenario, find's result is passed on
							// as it is.
							ScreenScenarioManager.loadScenarioWithTransition(wi, ((LevelActor)a).getLevel(), scen, true);
							
							return true;
						}
					}
				}																
				
				// Touches that miss every level actor go to the base listener's handling.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		}
		
		
		return true;
	}

	/**
	 * Public and overridable, so a subclass can supply its own LevelActor type for each level.
	 */
	public LevelActor onRequestActor(DefinitionProjectLevel level, DestructibleStage stage) {
		return new LevelActor(level, stage);
	}
	
	
	@Override
	public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera cameraScene) {
		super.draw(parentAlpha, shapeRenderer, cameraScene);
		
		if (cache != null){
			cache.getData().setScale(scaleX, scaleY);
			SpriteBatch batch = ClippedBatchStatus.getBatch();
			batch.setShader(ShaderManager.distanceShader);
		
			//update SDF shader properties (we use the same shader for all levels):
			float s = MathUtils.clamp(smoothing, 0, 1) * 0.5f;
			
			ShaderManager.distanceShader.setUniformf("u_lower", 0.5f - s);
			ShaderManager.distanceShader.setUniformf("u_upper", 0.5f + s);
			
			cache.setColor(color_initial);
			
			for (AnchoredActor a : actorsArray){
				LevelActor l = (LevelActor)a;
				
				String k = l.getLevel().levelID;
				lay.setText(cache, k);
				float w = lay.width;
				float h = lay.height;			
				// Offsetting by half the laid-out width and height centres each ID on its actor's
				// position.
				cache.draw(batch, k, l.getX()-w/2, l.getY()+h/2);
			}
			
			// The shader is reset so later batch draws are not rendered with the distance-field
			// shader.
			batch.setShader(null);	
		}
		
	}	

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		new SectionHeader("Text settings", table, skin);
		//font
		new FontSelector(table, skin){
			public void setValue(String value) {
				super.setValue(value);
				fontName = value;
				setComponentIsDirty();
			}
			public String getValue() {
				return fontName;
			}
		};
		
		
		//scale
		new SliderField(table,skin,"Scale X", -1,5,0.1f){
			public void onSetValue(float value) {
				super.onSetValue(value);
				// A slider value of exactly 0 is skipped, so the font scale never becomes zero;
				// the component is still marked dirty.
				if (value != 0) scaleX = value;
				setComponentIsDirty();
			};

			public float getValue() {
				return scaleX;
			}
		};
		
		new SliderField(table,skin,"Scale Y", -1,5,0.1f){
			public void onSetValue(float value) {
				super.onSetValue(value);
				if (value != 0) scaleY = value;
				setComponentIsDirty();
			};

			public float getValue() {
				return scaleY;
			}
		};
		
		//smoothing
		new SliderField(table,skin,"Smoothing", 0,1,0.01f){
			public float getValue() {
				return smoothing;
			}
			public void onSetValue(float value) {
				super.onSetValue(value);
				smoothing = value;
				setComponentIsDirty();
			}
		};
		
		//Initial Color
		new HsbColorPicker(12, 12, table, skin, "Color"){
			public Color getValue() {
				return color_initial;
			}
			public void onSetValue(Color value) {
				color_initial.set(value);
			}					
		};
		
		
		new SectionHeader("Scenario Switcher", table, skin);
		
		new ScenarioSelectorField(table, skin){
			@Override
			public void setValue(DefinitionScenario value) {
				super.setValue(value);
				// Only the scenario's UUID is stored, and getValue resolves it again through the
				// project.
				scenarioUUID = value.getUUID();
			}
			@Override
			public DefinitionScenario getValue() {
				return ProjectManager.getProject().mScenarios.find(scenarioUUID);
			}
		};

		
	}
	
	void updateBounds(){
		
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
	}


	@Override
	public void onDependencyChanged() {
		super.onDependencyChanged();
		
		updateBounds();
	}


	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		cache = null;
		lay = null;
		// After release, touch is null, so the stage listener's hit test needs a new load to
		// assign a fresh vector before it runs again.
		touch = null;
	}
	
}
