/*
 * Runs a physics stage for the RONDO ball game. Each load resets RONDO's static counters and clock
 * and finds the exit sensor and timer actors by tag. When the stage comes from the editor
 * auto-save file, the load also logs a level_play event and installs a brush listener that sprays
 * particle effects along the brush outline. Each act frame updates the clock and re-enables one
 * joint once RONDO.liczbaRonow is positive. When the exit sensor's body goes inactive, act pauses
 * the clock and keeps a best time in the project config. The touch handlers send input to
 * playerBrushAt according to player mode, strictProject and the editor's brush mode.
 */
package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.ANALYTICS_EVENT_CONSTANTS;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.BrushListener;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;
import java.util.Map;

public class RONDOStageSimulation extends DestructibleStage {

	public static final String EFFECT_BONDI_KURZ = "bondi-kurz.par";
	transient ExplosionActor actorSn, actorS1, actorS2, actorS3, actorBoss;
	transient ComponentSpine lampkaLn, lampkaL1, lampkaL2, lampkaL3,actorBossSpine;
	transient EditorActor time;
	transient Component_Text ctime;
	public  static int lampki = 0;
	transient float effectCooldown = 0;
	transient int zapalone = 0;

	public RONDOStageSimulation(Savefile s, final Viewport v, GameApplication p, RenderContext r, ShapeRenderer shapeRenderer,DefinitionScenarioStageOptions options) {
		super(s, v, p, r, shapeRenderer, options);
	}

	public RONDOStageSimulation(Savefile s, DefinitionScenarioStageOptions options) {
		// Uses an ExtendViewport sized to the project's base minimum world and takes the render
		// objects from the shared GameApplication instance.
		this(s, new ExtendViewport( ProjectManager.getProject().getBaseMinWorldWidth(), ProjectManager.getProject().getbaseMinWorldHeight()), GameApplication.instance, GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer,options);
	}

	@Override
	public void onBeforeUnloadScenario(DefinitionScenario scenario) {
		super.onBeforeUnloadScenario(scenario);
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
		// Only GAMEPLAY0 scenarios clear the HUD star count, and they do it before the superclass
		// handler runs.
		if (scenario.tp == ScenarioType.GAMEPLAY0) {
			RONDOStageHud0.starsCollected = 0;
		}
		super.onLoadEndScenario(scenario);
	}

	@Override
	public void applyFromSaveFile(Savefile s) {
		super.applyFromSaveFile(s);
		// The stage must have a brush named player0, because get() is dereferenced at once. Its
		// outline becomes a circle centred at the origin, made by circlePoints with 12 and the
		// save's brushSize.
		getBrushes().get("player0").setPoints(GeneralUtils.circlePoints(12, new Vector2(0, 0), s.mSettings.brushSize));
		
		RONDOStageHud0.starsCollected = 0;

		// Applies only when a scenario loaded this stage and its filename matches the editor auto
		// file, ignoring case.
		if (loadedByScenarioSceneDef != null && loadedByScenarioSceneDef.stageFilename.equalsIgnoreCase(EditorSettings.autoFile.toString())) {
			Array<String> names = new Array<String>();
			Map<String, String> params = new HashMap<String, String>();
			// The event parameter is the local save file's FileHandle name with ".json" appended.
			params.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString(), new FileHandle(mInstanceLocalSaveFile.filename).name() + ".json");
			names.add(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString());

			GameApplication.instance.getExportAdapter().getAnalytics().logEvent("level_play", params, names);

			brushListener = new BrushListener() {

				@Override
				public void onExecute(float x, float y, _BrushItem item, boolean buildMode, boolean isAfterTouchUp) {
					
						// Effects fire only on a touch-up, and only once the cooldown has run down
						// to zero or below.
						if (isAfterTouchUp && (effectCooldown <= 0)) {
							float[] p = item.getPoints();
							if (p != null) {
								// The points array holds interleaved x,y pairs, and g % 4 == 0
								// takes every other pair. A 12-point outline (24 floats) gives g =
								// 0, 4, …, 20, which is 6 effects, each offset by the touch
								// position.
								for (int g = 0; g < p.length; g += 2) {
									if (g % 4 == 0) {
										obtainEffect(EFFECT_BONDI_KURZ, ((p[g] + x)), ((p[g + 1]) + y));
									}

								}

							}
							// The cooldown is added, not assigned. After one idle second it stands
							// at about -1, adding 0.2 gives -0.8, and the next touch-up still
							// fires.
							effectCooldown += 0.2f;
						} 
					
				}
			};
			RONDO.lostRondoBall();
			int ballsLeft = RONDO.ballsLeft;

		}

		// For a current level whose levelID contains any of the three substrings, the joint actor
		// with this uuid has its body switched off. act switches it back on once RONDO.liczbaRonow
		// is above zero.
		if (ScreenScenarioManager.getCurrentLevel() != null && (ScreenScenarioManager.getCurrentLevel().levelID.indexOf("fish-1j") >= 0 ||ScreenScenarioManager.getCurrentLevel().levelID.indexOf("bondi-1j") >= 0||ScreenScenarioManager.getCurrentLevel().levelID.indexOf("bondi-002j") >= 0)) {
			EditorActor joint = getRoot().findActorByUuid("42b6deb9-373e-4323-867c-5558bd25a61e");
			if (joint != null) {
				joint.getBody().setActive(false);
			}
		}
		// Resets the shared RONDO state on every load, so no clock or pause carries over between
		// stages.
		RONDO.liczbaRonow=0;
		actorSn = (ExplosionActor) getRoot().findActorByTag(RONDO.TAGS.SENSOR_EXIT.toString());
		 RONDO.czasGry=0f;
		 RONDO.czasPlanszy=0f;
		 RONDO.pauseActive=false;
		 RONDO.nazwaPlanszy=mInstanceLocalSaveFile.filename;
		time = getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());
		 if (time!=null)
		 {
			 // The timer actor must carry a Component_Text, because ctime is used without a null
			 // check. It starts out showing the formatted zero time.
			 ctime= (Component_Text) time.mExplosionSaveable.findComponent(Component_Text.class);
			 ctime.setText(RONDO.toTime(RONDO.czasGry,false),false);
		 }

	}
	

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext renderContext, ShapeRenderer lineRenderer, BitmapFont debugFont,RenderBatch renderBatch) {
		// While the scenario is GAMEPLAY0_SUCCESS, the whole frame is skipped: physics, cooldown
		// and clock all stand still.
		if (ScreenScenarioManager.getCurrentScenario()!=null)
			if (ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.GAMEPLAY0_SUCCESS )
			{
				return;
			}
		// effectCooldown keeps falling below zero while idle; the listener only tests it for <= 0.
		super.act(delta, batch, renderContext, lineRenderer,debugFont,renderBatch); effectCooldown -= delta; if (RONDO.liczbaRonow>0){ 
			  EditorActor joint = getRoot().findActorByUuid("42b6deb9-373e-4323-867c-5558bd25a61e");
			  if (joint!=null)
			  if (!joint.getBody().isActive()) { joint.getBody().setActive(true);
					
			   }}
					// The clock trails scene time by half a second, so 10.0 s elapsed shows 9.5
					// and 0.2 s shows -0.3. It stops advancing once pauseActive is set.
					if (!RONDO.pauseActive) RONDO.czasGry=this.sceneTimeElapsed-0.5f;
			 if (ctime != null) ctime.setText(RONDO.toTime(RONDO.czasGry,false),false);
			 if (actorSn!=null) { 
			   // The finish is detected by the exit sensor's body becoming inactive. Setting
			   // pauseActive makes this block run once per load.
			   if (!RONDO.pauseActive && !actorSn.getBody().isActive())
				 {
				 RONDO.pauseActive=true;
				   // Best times are stored per scenario name under the key "RONDO.Time_" plus that
				   // name.
				   if (ScreenScenarioManager.getCurrentScenario() != null) { String s="RONDO.Time_"+ScreenScenarioManager.getCurrentScenario().name;
				   // Milliseconds are truncated by the cast, so 12.3456 s becomes 12345.
				   long cuurent=(long)(1000*RONDO.czasGry);
				   // When no record exists, the 999999 default makes any normal run count as a new
				   // best.
				   long best=ProjectManager.project.getLogic().getConfig().getLong(s, 999999);
				   // best/1000f keeps the fraction: 12345 ms gives 12.345 s.
				   RONDO.czasPlanszy=best/1000f;
				   // Example: a stored 15000 and a current 12345 saves 12345 and shows 12.345 as
				   // czasPlanszy. A stored 10000 keeps 10.0.
				   if (best==0 || best>cuurent) { 
					   ProjectManager.project.getLogic().getConfig().setLong(s,cuurent);
				   	   ProjectManager.project.getLogic().getConfig().save();
				   	   RONDO.czasPlanszy=RONDO.czasGry;
				   	}
				   }
				   
				   }
			 }	}
	


		 

		 
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			boolean bubbleConsumed = super.touchUp(screenX, screenY, pointer, button);
					  // The closing brush pass runs only if both components of the last execution
					  // vector are non-zero, so a stroke ending with x or y exactly 0 is skipped.
					  if ((mLastBrushExecutionVector.x != 0) && (mLastBrushExecutionVector.y != 0))  {
								  playerBrushAt(screenX, screenY, false, false, true, false);
								  
								  bubbleConsumed = true;
								 
								  mLastBrushExecutionVector.set(Vector2.Zero);						  
					  }
					  else {
				  // The vector is cleared on both paths, so a later touch-up cannot repeat the
				  // closing pass.
				  mLastBrushExecutionVector.set(Vector2.Zero);
					  }
					  return bubbleConsumed;	
					

	}
	    @Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
				boolean bubbleConsumed = super.touchDragged(screenX, screenY, pointer);
				// When the superclass consumes the drag, the method returns true straight away.
				if (!bubbleConsumed) {
					// In player mode, and in non-strict editor mode, a left-button drag brushes
					// and returns false. Every other path ends by returning true.
					if (GameApplication.instance.player) {
						if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
							playerBrushAt(screenX, screenY, false, true, false, true);
							return false;
						}

					} else {
						if (!GameApplication.strictProject) {

							if (Gdx.input.isButtonPressed(Buttons.LEFT)) {
								playerBrushAt(screenX, screenY, false, true, false, true);
								return false;
							}
						} else {

							// Strict projects brush only in the editor's BRUSH mode.
							if (Gdx.input.isButtonPressed(Buttons.LEFT) && (EditorSettings.getEditMode().equals(EDIT_MODE.BRUSH))) {
								playerBrushAt(screenX, screenY, false, true, false, false);
								bubbleConsumed =true;
							} 
						}

					}

				} else {
					bubbleConsumed = true;
					return bubbleConsumed;
				}
				return true;
			}

	    @Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				boolean bubbleConsumed = super.touchDown(screenX, screenY, pointer, button); 
				// In player mode this needs a current scenario, and outside GAMEPLAY0 the touch
				// brings no brushing.
				if (GameApplication.instance.player && !ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
					return bubbleConsumed;
				}
				if (!bubbleConsumed) {
					if (GameApplication.instance.player) {
							// touchCutting records whether the player brush actually produced a
							// result.
							touchCutting = (playerBrushAt(screenX, screenY, true, false, false, true) != null);
					} else if (GameApplication.strictProject) {

						// Strict editor mode brushes only with the left button in BRUSH mode, and
						// marks the touch consumed and cutting.
						if ((button == Buttons.LEFT && (EditorSettings.getEditMode() == EDIT_MODE.BRUSH))) {
							playerBrushAt(screenX, screenY, true, false, false, true);
						
							bubbleConsumed = true;
							touchCutting = true;
						}
					} else {
						// Non-strict editor mode brushes on any left press but leaves the result
						// and touchCutting as they were.
						if (button == Buttons.LEFT) {
							playerBrushAt(screenX, screenY, true, false, false, true);
						}
					}
				} else {
					return bubbleConsumed;
				}
				return bubbleConsumed;
			}
	 
	

	@Override
	public String toString() {
		// Prefixes the superclass text with this class name.
		return "RONDOStageSimulation."+super.toString();
	}

}
