/*
 * Runs the heads-up and menu stages of the RONDO game. It counts the stars won in a level, stores
 * per-level and boss results in the project config, fills star totals and lock states on the world
 * screens, and wires the retry, next-level and world-paging buttons. The static starsCollected is
 * shared: gameplay code (collectCoin, planszeBossowe) writes it, and onLoadEndScenario and
 * applyFromSaveFile read it to pick texts, animations and what gets saved. collectCoin sets a
 * dirty flag so that act() redraws the small three-star spine on the next frame. The static
 * current_page_world keeps the world list's page across stage reloads, and act() checks the unlock
 * flags on every frame.
 */
package gamelogic.rondo;

import axl.actors.DelegatingActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import axl.enums.ANALYTICS_EVENT_CONSTANTS;
import axl.enums.STAGESTATE;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.DefaultStage;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import zaltaro.GameConfigBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends DefaultStage with game-specific hooks; all of its behaviour runs through the framework
 * callbacks onLoadEndScenario, applyFromSaveFile, act and touchDown.
 */
public class RONDOStageHud0 extends DefaultStage {
	/**
	 * Stars of the level in progress. It is static so that collectCoin during play and the success
	 * stage afterwards see the same count; onLoadEndScenario caps it at 3, and planszeBossowe
	 * overwrites it with a value based on play time.
	 */
	public static int starsCollected = 0;
	public static int adsTries;
	
	/**
	 * Page of the world list, static so it survives stage reloads. The group's X is
	 * -baseMaxWorldWidth*current_page_world, and the nav buttons stop stepping at -2 on the left
	 * and at 3 on the right.
	 */
	static int current_page_world=0;
	/**
	 * World-list container that the nav buttons slide sideways; it is looked up in
	 * applyFromSaveFile only when the left nav actor exists.
	 */
	private transient DelegatingActor group;
	/**
	 * Nav actors are cached so act() can set their visibility on every frame; they stay null on
	 * stages without a world list.
	 */
	private EditorActor navLeft;
	private EditorActor navRight;
	/**
	 * Small three-star spine found in applyFromSaveFile; act() picks its animation again whenever
	 * dirty is set.
	 */
	transient ComponentSpine spine;
 
	/**
	 * Big three-star spine of the success screen, animated once in applyFromSaveFile from
	 * starsCollected.
	 */
	transient ComponentSpine spinebig;
	

	int numberOfWorldPage;
	
	/**
	 * Both constructors only forward to DefaultStage; all set-up happens later in
	 * applyFromSaveFile and onLoadEndScenario.
	 */
	public RONDOStageHud0(Savefile savefile, Viewport viewport2,
			GameApplication gameApplication, RenderContext renderCtx,
			ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
		super(savefile, viewport2, gameApplication, renderCtx, renderer,
				options);
		 
	}

	public RONDOStageHud0(Savefile savefile, DefinitionScenarioStageOptions options) {
		super(savefile, options);
		 
	}


	/**
	 * Adds one star and plays a separate named sound for the first, second and third star; a
	 * fourth or later call plays nothing. Setting the static dirty flag asks act() to redraw the
	 * three-star spine on the next frame.
	 */
	public static void collectCoin() {
		starsCollected++;
		if (starsCollected == 1) AudioManager.playNamedSound("ec8a42f1-97a8-4739-8519-fd386295af32", 1, 1,1);
		if (starsCollected == 2) AudioManager.playNamedSound("904954eb-93bf-4d5d-ae65-23282321c1af", 1, 1,1);
		if (starsCollected == 3) AudioManager.playNamedSound("590a7c8d-27eb-4d1d-bedf-3e54848e50f7", 1, 1,1);	
		dirty=true;
	}

	

	

	/**
	 * A disabled stage reports the touch as unhandled and does not pass it on to its actors.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!isEnabled()) return false;
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
	
	
	/**
	 * Static flag shared by all instances. collectCoin sets it, and act() clears it only once the
	 * small spine and its animation exist, so it stays pending on stages without that spine.
	 */
	private static boolean dirty;

	/**
	 * Runs after a scenario finishes loading and branches on the scenario type. Any scenario may
	 * fill the "Level w.l" label. SELECT_WORLD fills the star counts and world locks.
	 * GAMEPLAY0_SUCCESS saves the result, logs analytics, may show an interstitial or a hint
	 * stage, and wires the retry and next buttons.
	 */
	@Override
	public void onLoadEndScenario(DefinitionScenario scenario) {
		super.onLoadEndScenario(scenario);

		// Clamps the count before anything reads it, so saved best results, analytics and the
		// next-button check never see more than three stars.
		if (starsCollected > 3) starsCollected = 3;
		RONDO logic = (RONDO) ProjectManager.project.getLogic();

			
			
		
		// Example: the third level of the first world gives worldID 0 and levelIndex 2, shown as
		// "Level 1.3". The label is left unchanged outside GAMEPLAY0, or when there is no current
		// world or level.
		EditorActor levelNumberDisplay = getRoot().findActorByTag(RONDO.TAGS.HUD_LEVEL_NUMBER_DISPLAYER.toString());
		if ( levelNumberDisplay!=null ) {
			Component_Text text = (Component_Text) levelNumberDisplay.mExplosionSaveable.findComponent(Component_Text.class);
			if ( scenario.tp==ScenarioType.GAMEPLAY0 &&  ScreenScenarioManager.getCurrentWorld()!=null ) {
				int worldID = ProjectManager.project.mWorlds.indexOf(ScreenScenarioManager.getCurrentWorld());
				if ( ScreenScenarioManager.getCurrentLevel() != null ) {
					int levelIndex = ScreenScenarioManager.getCurrentWorld().levels.indexOf(ScreenScenarioManager.getCurrentLevel());
					text.setText("Level " + (worldID+1) + "." + (levelIndex+1), true );
				}
			}
		}
		
		 
		
		 
		// Star totals are summed from config keys built by RONDO.getKey for each world and level,
		// counting 0 for levels never scored. Each world's sum is kept under its UUID in
		// starsIsworlds, and total adds up every level of every world.
		if ( ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.SELECT_WORLD) ) {
				EditorActor textActor_world0stars = getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP0.toString());
				EditorActor textActor_world1stars = getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP1.toString());
				EditorActor textActor_world2stars = getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EP2.toString());
	 
				EditorActor textActor_world3stars = getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EPBONUS.toString());
				EditorActor textActor_world4stars = getRoot().findActorByTag(RONDO.TAGS.STAR_COUNT_EPBOSS.toString());
				
				EditorActor textActor_totalstars = getRoot().findActorByTag(RONDO.TAGS.TOTAL_STARS.toString());
	 		ObjectMap<String, Integer> starsIsworlds = new OrderedMap<String, Integer>();

				int total = 0;
				for (DefinitionProjectWorldItem world : ProjectManager.project.mWorlds) {
					int starsInWorld = 0;
					for (DefinitionProjectLevel level : world.levels) {
						String key = RONDO.getKey(world, level);
						int starsCurrentLevel = ProjectManager.project.getLogic().getConfig().getNumber(key, 0);
						total+=starsCurrentLevel;
						starsInWorld +=starsCurrentLevel;
					}
					starsIsworlds.put(world.getUUID(), starsInWorld);
				}
				// Each label shows the stars obtained over three per level, so a world of 15
				// levels reads, for example, "27 / 45". The labels map to fixed indices 0 to 4 of
				// mWorlds, so the project must hold a world at each index whose label is tagged.
				if ( textActor_world0stars!=null ) {
					int obtained = starsIsworlds.get(ProjectManager.project.mWorlds.get(0).getUUID(), 0);
					Component_Text text = (Component_Text) textActor_world0stars.mExplosionSaveable.findComponent(Component_Text.class);
				 
					text.setText(obtained +" / " +ProjectManager.project.mWorlds.get(0).levels.size()*3, true);
				}
				if ( textActor_world1stars!=null ) {
					int obtained = starsIsworlds.get(ProjectManager.project.mWorlds.get(1).getUUID(), 0);
					Component_Text text = (Component_Text) textActor_world1stars.mExplosionSaveable.findComponent(Component_Text.class);
				 
					text.setText(obtained +" / " +ProjectManager.project.mWorlds.get(1).levels.size()*3, true);
				}
				if ( textActor_world2stars!=null ) {
					int obtained = starsIsworlds.get(ProjectManager.project.mWorlds.get(2).getUUID(), 0);
					Component_Text text = (Component_Text) textActor_world2stars.mExplosionSaveable.findComponent(Component_Text.class);
					 
					text.setText(obtained +" / " +ProjectManager.project.mWorlds.get(2).levels.size()*3, true);
				}
				if ( textActor_world3stars!=null ) {
					int obtained = starsIsworlds.get(ProjectManager.project.mWorlds.get(3).getUUID(), 0);
					Component_Text text = (Component_Text) textActor_world3stars.mExplosionSaveable.findComponent(Component_Text.class);
					 
					text.setText(obtained +" / " +ProjectManager.project.mWorlds.get(3).levels.size()*3, true);
				}
				if ( textActor_world4stars!=null ) {
					int obtained = starsIsworlds.get(ProjectManager.project.mWorlds.get(4).getUUID(), 0);
					Component_Text text = (Component_Text) textActor_world4stars.mExplosionSaveable.findComponent(Component_Text.class);
					
					text.setText(obtained +" / " +ProjectManager.project.mWorlds.get(4).levels.size()*3, true);
				}
				
				// The grand total is shown as a plain number, with no denominator.
				if ( textActor_totalstars!=null ) {
					String obtained = ""+total;
					Component_Text text = (Component_Text) textActor_totalstars.mExplosionSaveable.findComponent(Component_Text.class);
					
					text.setText(obtained, true);
				}
				 
				
				// The WORLD1 button stays locked while total is below 45, unless unlockAll,
				// pureMode or the config flag "buyunlockep2" applies. For example, 44 stars keep
				// it locked and 45 unlock it.
				EditorActor world1spine = getRoot().findActorByTag(RONDO.TAGS.WORLD1_SPINE.toString());
				if(world1spine!=null){
					EditorActor world1b = getRoot().findActorByTag(RONDO.TAGS.WORLD1_BUTTON.toString());
					if (total<45 && !ClippedApplication.unlockAll && !ClippedApplication.pureMode && !ProjectManager.project.getLogic().getConfig().boolMap.get("buyunlockep2") ) {
						
					// Clearing first removes every listener on the button, so a locked tap can
					// only reach the handler added next.
					world1b.clearListeners();
		
					world1b.addListener(new TouchDownListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					
						// The default handling runs first. Only when it leaves the touch unhandled
						// does the lock choose a stage: the "buy-full" save stage without
						// RONDO.buyfull, otherwise "rondo-need-stars". Returning true then marks
						// the tap as consumed.
						boolean ret = super.touchDown(event, x, y, pointer, button);
					
						if (!ret) {
		
							
							if  (!RONDO.buyfull)	ScreenScenarioManager.loadStageFromSave("buy-full", GameApplication.instance.player, null, -1);
							else ScreenScenarioManager.loadStage("rondo-need-stars",STAGESTATE.DISABLE_ACT);
							
							ret = true;
						}

						return ret;
					}
					});
					// Clearing the tracks stops what the spine was playing; animationName then
					// holds "lock" for the component to use.
					ComponentSpine world1spinex = (ComponentSpine) world1spine.mExplosionSaveable.findComponent(ComponentSpine.class);
					if(world1spinex!=null){	world1spinex.anim.animationState.clearTracks();
					
				
						world1spinex.animationName ="lock";}
				}
					else {
					
						
						// When unlocked, the points-to-unlock hint is hidden and the spine
						// switches to "unlock"; the button keeps its authored listeners.
						EditorActor tpu =  getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK.toString());
						if(tpu!=null){tpu.setVisible(false);}
				 	
						ComponentSpine world1spinex = (ComponentSpine) world1spine.mExplosionSaveable.findComponent(ComponentSpine.class);
						
						if(world1spinex!=null) {
							world1spinex.anim.animationState.clearTracks();
					 world1spinex.animationName ="unlock";}
					}
				}
				
				
				//////////////////////////////////////// 2 world
				EditorActor world2spine = getRoot().findActorByTag(RONDO.TAGS.WORLD2_SPINE.toString());
				// Same lock rule for the WORLD2 tags, with a threshold of 99 stars and the flag
				// "buyunlockep3"; a locked tap leads to "buy-full" or to "rondo-need-stars2".
				if(world2spine!=null){
					EditorActor world2b = getRoot().findActorByTag(RONDO.TAGS.WORLD2_BUTTON.toString() );
					if (total<99 && !ClippedApplication.unlockAll && !ClippedApplication.pureMode && !ProjectManager.project.getLogic().getConfig().boolMap.get("buyunlockep3") ){
					world2b.clearListeners();
			
						world2b.addListener(new TouchDownListener() {
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							
								boolean ret = super.touchDown(event, x, y, pointer, button);
							
								if (!ret) {
				
									
									if (!RONDO.buyfull)	ScreenScenarioManager.loadStageFromSave("buy-full", GameApplication.instance.player, null, -1);
									else ScreenScenarioManager.loadStage("rondo-need-stars2",STAGESTATE.DISABLE_ACT);
									
									ret = true;
								}

								return ret;
							}
							});
					
					
						ComponentSpine world2spinex = (ComponentSpine) world2spine.mExplosionSaveable.findComponent(ComponentSpine.class);
					
						if(world2spinex!=null){ world2spinex.anim.animationState.clearTracks();
					
					
							world2spinex.animationName ="lock";}
					}
				else {
							
							EditorActor tpu =  getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK2.toString());
							if(tpu!=null){tpu.setVisible(false);}
				 
							ComponentSpine world2spinex = (ComponentSpine) world2spine.mExplosionSaveable.findComponent(ComponentSpine.class);
						
						{if(world2spinex!=null){ 	world2spinex.anim.animationState.clearTracks();
							world2spinex.animationName ="unlock";}
						}
					}
				}
		}
		
		// On the success scenario, the level's best result is written only when starsCollected is
		// at least the stored value, and the config is saved at once. An equal count is written
		// again.
		if ( ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS) ) {
			
			DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
			DefinitionProjectLevel level = ScreenScenarioManager.getCurrentLevel();
			
			 String key = RONDO.getKey(world, level );
			int sofar = ProjectManager.getProject().getLogic().getConfig().getNumber(key);
			if ( starsCollected >= sofar ) 
			{ 
				ProjectManager.getProject().getLogic().getConfig().setNumber(key, starsCollected, true);
				GameConfigBase config =  ProjectManager.getProject().getLogic().getConfig();
				if (config!=null ) config.save();
								
			}

			// LEVEL SUMMARY
			Map<String, String> params = new HashMap<String, String>();
			
			// Play time comes from the stage registered as "unknown": sceneTimeElapsed in seconds
			// times 1000, truncated to a long, so 12.3456 s becomes 12345 ms. It stays 0 when that
			// stage is absent.
			long time = 0;
			
			DestructibleStage temp1 = ClippedApplication.instance.stageManager.findStageByFilename("unknown");
			if ( temp1!=null ) time = (long) (temp1.sceneTimeElapsed * 1000);
			
			// Parameters are added only when a world and a level are current; otherwise the event
			// is still logged, with an empty map. is_completed is "1" for any non-zero star count.
			if ( world != null && level != null ) { 
				 params.put("collected_stars", "" + starsCollected);
				 params.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString(), level.fileSource.getFilename());
				 params.put(ANALYTICS_EVENT_CONSTANTS.WORLD_NAME.toString(), world.worldName);
				 params.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_NAME.toString(), level.levelID);
				 params.put(ANALYTICS_EVENT_CONSTANTS.LEVEL_ID.toString(), "" + world.levels.indexOf(level));
				 params.put("is_completed", starsCollected>0?"1":"0");
				 params.put("time", ""+time);
				 
				 new FileHandle(world.worldName + "." + level.fileSource.getFilename()).nameWithoutExtension(); 
				 new FileHandle(level.fileSource.getFilename()).nameWithoutExtension(); 
			}
			
			// A list of two parameter names, passed to logEvent together with the map.
			Array<String> strings = new Array<String>();
			strings.add(ANALYTICS_EVENT_CONSTANTS.LEVEL_FILENAME.toString());
			strings.add("collected_stars");
			GameApplication.instance.getExportAdapter().getAnalytics().logEvent("level_summary", params, strings);
			
			// The counter "tries3collected" grows by one on every success screen, not only on
			// three-star ones, and the save at the end of this block writes it. The interstitial
			// needs three stars and a counter that is a multiple of 4 from 5 upward, so 8, 12, 16
			// and so on; the triesx>=5 check skips 4.
			int triesx = ProjectManager.project.getLogic().getConfig().getNumber("tries3collected");
			++triesx;
			ProjectManager.project.getLogic().getConfig().setNumber("tries3collected", triesx, false);

			if (starsCollected>=3 && triesx>=5 &&  triesx % 4 == 0) {
				if (ClippedApplication.instance.getExportAdapter().getAdsAdapter()!=null )
					ClippedApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial(0, false);
			}
					 
					 
 
            
            
            // Today's date as yyyyMMdd text is compared with "lastSpecialDeal", so the hint stage
            // appears at most once per day.
            Date date = Calendar.getInstance().getTime();
   
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        
            String today = dateFormat.format(date);
	 
			// "showSuccessScreen" counts success screens. When it is a positive multiple of 6 and
			// no deal ran today, show becomes -1 so the stored value restarts at 0: 6 becomes 0,
			// while 5 becomes 6. The hint stage loads, and today's date is recorded, only when
			// "cntHint" is at most 0; when hints are left the counter still restarts.
			int show = ProjectManager.project.getLogic().getConfig().getNumber("showSuccessScreen");
			
			int hintsvalue = ProjectManager.project.getLogic().getConfig().getNumber("cntHint");
			
			String lastDmp = ProjectManager.project.getLogic().getConfig().getString("lastSpecialDeal","");
			
		if ( show%6==0 && show>0 && !lastDmp.equalsIgnoreCase(today)) {
			show = -1;
			if(hintsvalue<=0)
			{
				ScreenScenarioManager.loadStage("rondo-invite-friends-hint",STAGESTATE.DISABLE_ACT);
				ProjectManager.project.getLogic().getConfig().setString("lastSpecialDeal",today);
			}
			
		}
					 
		// Stores the counter, then a single save call writes it together with "tries3collected",
		// which was set earlier without a save.
		ProjectManager.project.getLogic().getConfig().setNumber("showSuccessScreen", show+1, false);
		ProjectManager.project.getLogic().getConfig().save();
			
			
			EditorActor bigStars = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_BIG.toString());
			// Within this branch the scenario check always holds, so RONDO.getscoreleaderboards is
			// called whether or not the big-star actor exists.
			if ( bigStars!=null || ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS) ) RONDO.getscoreleaderboards();
			
			// With no balls left, a retry tap stops the button's running actions and opens the
			// RONDO.sceneNameWaitHUD stage, consuming the touch. With balls left, the default
			// handling decides. The listener is added alongside any authored ones.
			EditorActor retryButton = getRoot().findActorByTag(RONDO.TAGS.RESTART_BUTTON_HUD_SUCCESS.toString());
			if ( retryButton!=null   ) {

				
				retryButton.addListener(new TouchDownListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						boolean ret;
					 
					 
						if (RONDO.ballsLeft <=0) {
							
							retryButton.clearActions();
														
							ScreenScenarioManager.loadStage(RONDO.sceneNameWaitHUD,STAGESTATE.DISABLE_ACT);
							
							ret = true;
						}
						else ret = super.touchDown(event, x, y, pointer, button);

						return ret;
					}
				});
			}
			
			// The success stage must contain the next-level button; without it a
			// GdxRuntimeException ends this callback. With zero stars the button is hidden.
			// Otherwise a tap loads the next level of the current world with the transition
			// scenario, or, after the world's last level, loads the scenario found by its id.
			EditorActor nextButton = getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON.toString());
			if ( nextButton==null ) {
				throw new GdxRuntimeException("cant find actor nextbutton");
			}
				if ( starsCollected==0 )  {
					nextButton.setVisible(false);
				}
				else {
					nextButton.setVisible(true);
					nextButton.addListener(new TouchDownListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							// world and level are captured from this callback's locals, so the tap
							// uses the level the screen was built for. index+1 < size means a
							// following level exists; for example, index 3 of 10 loads index 4.
							int index = world.levels.indexOf(level);
							boolean ret = true;
							// Not the last level: the next level opens (the ball is granted by the
							// listener applyFromSaveFile adds to the same button), except index 4
							// of the world checked below, which sends players without the full
							// purchase to the purchase stage.
							if ( index+1 < world.levels.size() ) {
								if(index == 4 && world.getUUID().contains("d5439cc7-6572-42f0-a958-070803591d6e") && !RONDO.buyfull){
									ScreenScenarioManager.loadStageFromSave("buy-full", GameApplication.instance.player, null, -1);
									ret = true;
								}
								else{
								DefinitionScenario scenario = ProjectManager.getProject().mScenarios.find("063c1311-f452-4664-b4ff-e4b48e6a774c");
								DefinitionProjectLevel nextLevel = world.levels.get(index+1);
								ScreenScenarioManager.loadScenarioWithTransition(world, nextLevel, scenario,  true);
								ret = true;}
							}
							else {
								// After the last level, worldIndex+1 is stored as the page before
								// the scenario loads; for example, finishing world index 1 sets
								// page 2. The default handling then runs, and its result is
								// returned.
								int worldIndex = ProjectManager.getProject().mWorlds.indexOf(world);
							 
								DefinitionScenario scenario = ProjectManager.getProject().mScenarios.find("3f9c70b1-8cf3-4845-8979-9ac42fc63a8b");
								// hack, scrollowanie 
								current_page_world = worldIndex+1;
								ScreenScenarioManager.loadScenario(scenario,  true);
								ret = super.touchDown(event, x, y, pointer, button);
							}
							
							return ret;
						}
					});
				}
		}
	}
 
	
	/**
	 * Scores a boss level by play time. starsCollected starts at 1 and becomes 3 below the first
	 * limit, or 2 below the second, measured in seconds of RONDO.czasGry. The first branch whose
	 * fragment occurs in levelName wins, so boss-f11 to boss-f14 are tested before boss-f1, and
	 * boss-f5a before boss-f5. Each boss keeps its best stars and lowest time in milliseconds
	 * under its own keys, the level key keeps the best stars, and the config is saved once at the
	 * end.
	 */
	public void planszeBossowe(String levelName)
    { 
         // The level key comes from the current world and level, not from levelName, so both must
         // be current when this runs.
         String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(), ScreenScenarioManager.getCurrentLevel() );
         
         starsCollected=1;
         int sofar = ProjectManager.project.getLogic().getConfig().getNumber(key, 0); 
         // Converts seconds to whole milliseconds, truncating: 24.5678 s gives 24567.
         int timeMilis = (int)(RONDO.czasGry*1000);
         
         // Example for boss-f11: 24.9 s gives 3 stars, 26 s gives 2, and 27 s or more keeps 1.
         if ( levelName.indexOf("boss-f11")>=0) {
	             if (RONDO.czasGry < 25) {
	                 starsCollected=3;
	             }    else if (RONDO.czasGry >= 25 && RONDO.czasGry < 27) {
	                      starsCollected=2;
	                  }
	             // Stored stars only rise and the stored time only falls, so a slower or weaker
	             // run leaves the record unchanged.
	             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss11_star", 0);
	             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss11_time", timeMilis);
	             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss11_star", starsCollected, false);
	             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss11_time", timeMilis , false);
         } else if ( levelName.indexOf("boss-f12")>=0) {
	             if (RONDO.czasGry < 28) {
	                 starsCollected=3;
	             }    else if (RONDO.czasGry >= 28 && RONDO.czasGry < 31) {
	                      starsCollected=2;
	                  }
	             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss12_star", 0);
	             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss12_time", timeMilis);
	             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss12_star", starsCollected, false);
	             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss12_time", timeMilis , false);
         } else if ( levelName.indexOf("boss-f13")>=0) {
	         
	             if (RONDO.czasGry < 31) {
	                 starsCollected=3;
	             }   else if (RONDO.czasGry >= 31 && RONDO.czasGry < 34) {
	                      starsCollected=2;
	                  }
	             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss13_star", 0);
	             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss13_time", timeMilis);
	             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss13_star", starsCollected, false);
	             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss13_time", timeMilis , false);
         } else if ( levelName.indexOf("boss-f14")>=0) {
	             if (RONDO.czasGry < 31) {
	                 starsCollected=3;
	             }   else if (RONDO.czasGry >= 31 && RONDO.czasGry < 34) {
	                      starsCollected=2;
	                  }
	             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss14_star", 0);
	             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss14_time", timeMilis);
	             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss14_star", starsCollected, false);
	             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss14_time", timeMilis , false);
         
         } else if ( levelName.indexOf("boss-f1")>=0 || levelName.indexOf("boss-tutek")>=0 ) {
             
                    // boss-tutek shares the boss1 keys and limits with boss-f1, and these limits
                    // of 3 and 6 seconds are the shortest of all the bosses.
                    if (RONDO.czasGry < 0+3) {
                        starsCollected=3;
                    }    else if (RONDO.czasGry >= 0+3 && RONDO.czasGry < 0+6) {
                                 starsCollected=2;
                             }
                    int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss1_star", 0);
                    int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss1_time", timeMilis);
                    if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss1_star", starsCollected, false);
                    if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss1_time", timeMilis , false);
         } else if ( levelName.indexOf("boss-f2")>=0) {
                    
                         if (RONDO.czasGry < 0+8) {
                             starsCollected=3;
                         }   else if (RONDO.czasGry >= 0+8 && RONDO.czasGry < 0+10) {
                                  starsCollected=2;
                              }
                         int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss2_star", 0);
                         int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss2_time", timeMilis);
                         if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss2_star", starsCollected, false);
                         if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss2_time", timeMilis , false);
         } else  if ( levelName.indexOf("boss-f3")>=0) {
        
             if (RONDO.czasGry < 0+10) {
                 starsCollected=3;
             }   else if (RONDO.czasGry >= 0+10 && RONDO.czasGry < 0+12) {
                                           starsCollected=2;
                                         }
                 int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss3_star", 0);
                 int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss3_time", timeMilis);
                 if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss3_star", starsCollected, false);
                 if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss3_time", timeMilis , false);
         
         } else  if ( levelName.indexOf("boss-f4")>=0) {
     
                 if (RONDO.czasGry < 0+16) {
                     starsCollected=3;
                 }    else if (RONDO.czasGry >= 0+16 && RONDO.czasGry < 0+20) {
                                        starsCollected=2;
                                      }
                     int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss4_star", 0);
                     int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss4_time", timeMilis);
                     if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss4_star", starsCollected, false);
                     if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss4_time", timeMilis , false);
         
         } else  if ( levelName.indexOf("boss-f5a")>=0 ) {
            
                     // boss-f5a is stored as boss5 and must be tested before boss-f5, which would
                     // also match it; boss-f5 itself is stored as boss6.
                     if (RONDO.czasGry < 0+16) {
                         starsCollected=3;
                     }   else if (RONDO.czasGry >= 0+16 && RONDO.czasGry < 0+20) {
                                           starsCollected=2;
                                         }
                     int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss5_star", 0);
                     int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss5_time", timeMilis);
                     if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss5_star", starsCollected, false);
                     if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss5_time", timeMilis , false);
         
         } else  if ( levelName.indexOf("boss-f5")>=0 ) {
                     
                             if (RONDO.czasGry < 0+18) {
                                 starsCollected=3;
                             }   else if (RONDO.czasGry >= 0+18 && RONDO.czasGry < 0+21) {
                                                   starsCollected=2;
                                                 }
                             
                             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss6_star", 0);
                             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss6_time", timeMilis);
                             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss6_star", starsCollected, false);
                             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss6_time", timeMilis , false);
                             
         
         } else  if ( levelName.indexOf("boss-f6b")>=0 ) {
             
             // boss-f6b maps to boss7. From here on, the boss number in the keys is one above the
             // number in the level name: boss-f7 is stored as boss8 and boss-f9 as boss10.
             if (RONDO.czasGry < 0+32) {
                 starsCollected=3;
             }   else if (RONDO.czasGry >= 0+32 && RONDO.czasGry < 0+36) {
                                   starsCollected=2;
                                 }
                 int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss7_star", 0);
                 int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss7_time", timeMilis);
                 if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss7_star", starsCollected, false);
                 if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss7_time", timeMilis , false);
             
         } else  if ( levelName.indexOf("boss-f7")>=0 ) {
  
                 if (RONDO.czasGry < 0+13) {
                     starsCollected=3;
                 }   else if (RONDO.czasGry >= 0+13 && RONDO.czasGry < 0+16) {
                                       starsCollected=2;
                                     }
                 int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss8_star", 0);
                 int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss8_time", timeMilis);
                 if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss8_star", starsCollected, false);
                 if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss8_time", timeMilis , false);
     
             
         } else  if ( levelName.indexOf("boss-f8")>=0 ) {
        
                 if (RONDO.czasGry < 0+19) {
                     starsCollected=3;
                 }   else if (RONDO.czasGry >= 0+19 && RONDO.czasGry < 0+21) {
                                       starsCollected=2;
                                     }
                 int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss9_star", 0);
                 int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss9_time", timeMilis);
                 if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss9_star", starsCollected, false);
                 if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss9_time", timeMilis , false);
             
         } else  if ( levelName.indexOf("boss-f9")>=0 ) {
   
             if (RONDO.czasGry < 0+32) {
                 starsCollected=3;
             }   else if (RONDO.czasGry >= 0+32 && RONDO.czasGry < 0+36) {
                                   starsCollected=2;
                                 }
             int currStars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss10_star", 0);
             int currTime = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss10_time", timeMilis);
             if ( currStars<starsCollected ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss10_star", starsCollected, false);
             if ( timeMilis<currTime ) ProjectManager.project.getLogic().getConfig().setNumber("RONDO.boss10_time", timeMilis , false);
             
         }
         
         // The level key is updated only on improvement, so replays with fewer stars keep the best
         // count.
         if ( sofar < starsCollected )  ProjectManager.project.getLogic().getConfig().setNumber(key, starsCollected, false);
         
         ProjectManager.project.getLogic().getConfig().save();
         
 	}
/**
 * Adds up the stored boss stars of one group: from 0 sums boss1 to boss6, 1 sums boss7 to boss10,
 * 2 sums boss11 to boss14, and any other value returns 0. Missing keys count as 0, so at three
 * stars per boss the maxima are 18, 12 and 12.
 */
public int gwiazdkiBoss(int from )
{
	int sumka=0;
	
 	if (from==0)
	{
	 
		int sumka0 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss1_star", 0);
			
		 int sumka1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss2_star", 0);
		 int sumka2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss3_star", 0);
		 int sumka3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss4_star", 0);
		int sumka4 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss5_star", 0);
		int sumka5 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss6_star", 0);
			sumka = sumka0+sumka1+sumka2+sumka3+sumka4+sumka5;
		 
	}
	else if (from==1)
	{
	 
		int sumka0 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss7_star", 0);
		int sumka1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss8_star", 0);
		 int sumka2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss9_star", 0);
		  int sumka3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss10_star", 0);
			sumka = sumka0+sumka1+sumka2+sumka3;
	}
	else if (from==2)
	{
		 
		 int sumka0 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss11_star", 0);
		 int sumka1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss12_star", 0);
		 int sumka2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss13_star", 0);
		 int sumka3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss14_star", 0);
		 
			sumka = sumka0+sumka1+sumka2+sumka3;
	}
	return sumka;
}
	
	/**
	 * Builds the stage's live behaviour after the save file is applied: boss scoring, the level
	 * name, repeating actions that keep counters current, next-level buttons, star and hero
	 * animations, and world-list paging. Everything except the two timer labels sits in one try
	 * block, so an exception stops the remaining set-up at that point.
	 */
	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
	

		 
		
		
		 
		try {
		 // Boss scoring runs only for level names containing "boss-", with a positive
		 // RONDO.czasGry and RONDO.pauseActive set. It changes starsCollected before the star
		 // animations below read it.
		 if ( RONDO.nazwaPlanszy.indexOf("boss-")>=0 && RONDO.czasGry>0
				 			&& (RONDO.pauseActive )
				 			) {
			planszeBossowe(RONDO.nazwaPlanszy);
		 }
			
	
			EditorActor levelNumberDisplay = getRoot().findActorByTag(RONDO.TAGS.LEVEL_NAME_ON_SUCCESS.toString());
			if ( levelNumberDisplay!=null ) {
				Component_Text text = (Component_Text) levelNumberDisplay.mExplosionSaveable.findComponent(Component_Text.class);
				if ( ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.GAMEPLAY0_SUCCESS &&  ScreenScenarioManager.getCurrentWorld()!=null ) {
					int worldID = ProjectManager.project.mWorlds.indexOf(ScreenScenarioManager.getCurrentWorld());
					if ( ScreenScenarioManager.getCurrentLevel() != null ) {
						int levelIndex = ScreenScenarioManager.getCurrentWorld().levels.indexOf(ScreenScenarioManager.getCurrentLevel());
						// Example: the first level of the second world shows "World 2  level 1",
						// with the double space kept. This happens only on GAMEPLAY0_SUCCESS with
						// a current world and level.
						text.setText("World " + (worldID+1) + "  level " + (levelIndex+1), true );
					}
				}
			}
		 
			EditorActor text_counter = getRoot().findActorByTag(RONDO.TAGS.RONSCOUNTER.toString());
			if ( text_counter!=null ) {
				final Component_Text tx = (Component_Text) text_counter.mExplosionSaveable.findComponent(Component_Text.class);
				if ( tx !=null ) {
					// Clearing first keeps a single updater on this actor. tc starts at 5, so the
					// first frame already refreshes the text; after that it refreshes about every
					// 0.4 s, for example "7 / 10" for seven balls and a capacity of ten. act
					// returns false, so the action never finishes and stays on the actor.
					text_counter.clearActions();
					ActorAction ac = new ActorAction() {
						float tc = 5;
						@Override
						public boolean act(float delta) {
							tc+=delta;
							if( tc>0.4f ) {
								tc=0;
									String text = "" + RONDO.ballsLeft+ " / " + RONDO.currentTANKCapacity; 
									tx.setText(text, true);
								 
							}
							return false;
						}
					};
					text_counter.addAction(ac);
				}
			}
			
			final EditorActor rurkaSpawner = getRoot().findActorByTag(RONDO.TAGS.RURKA_SPAWNER.toString() );
			if ( rurkaSpawner!=null ) {
				final ComponentSpawn spawnLifesLeft = (ComponentSpawn) rurkaSpawner.mExplosionSaveable.findComponent(ComponentSpawn.class);
				if ( spawnLifesLeft != null ) {
					// Copies RONDO.ballsLeft into the spawner's config_max_alive on every frame;
					// this action never finishes either.
					ActorAction ac = new ActorAction() {
						@Override
						public boolean act(float delta) {		spawnLifesLeft.config_max_alive = RONDO.ballsLeft;
							return false;
						}
					};
					rurkaSpawner.addAction(ac);
				}
			}
		
			EditorActor livesLabel = getRoot().findActorByTag(RONDO.TAGS.HUD_LIFES_LEFT.toString());
			if ( livesLabel!=null ) {
				final Component_Text ballsLeftText = (Component_Text) livesLabel.mExplosionSaveable.findComponent(Component_Text.class);
				if ( ballsLeftText != null ) {
					// Refreshes " x n" about every 0.3 s; the first update comes on the first
					// frame because upt starts at 5.
					ActorAction ac = new ActorAction() {
						float upt = 5;
						@Override
						public boolean act(float delta) {		
							upt+=delta;
							if ( upt>0.3f ) {
								upt = 0;
								ballsLeftText.setText(   " x "  +RONDO.ballsLeft, false);
							}
							return false;
						}
					};
					livesLabel.addAction(ac);
				}
			}
			EditorActor livesLabel2 = getRoot().findActorByTag(RONDO.TAGS.HUD_LIFES_LEFT2.toString());
			if ( livesLabel2!=null ) {
				final Component_Text ballsLeftText = (Component_Text) livesLabel2.mExplosionSaveable.findComponent(Component_Text.class);
				if ( ballsLeftText != null ) {
					// A faster variant that refreshes about every 0.1 s and clamps the count to
					// 0..1000, so -2 shows " x 0" and 1500 shows " x 1000".
					ActorAction ac = new ActorAction() {
						float upt = 5;
						@Override
						public boolean act(float delta) {		
							upt+=delta;
							if ( upt>0.1f ) {
								upt = 0;
								int vx = RONDO.ballsLeft;
								ballsLeftText.setText(   " x "  + MathUtils.clamp( vx, 0, 1000)   , false);
							}
							return false;
						}
					};
					livesLabel2.addAction(ac);
				}
			}
			
			EditorActor spawnTimerLabel2 = getRoot().findActorByTag(RONDO.TAGS.TIMELEFT_TOSPAWN2.toString());
			// Added only while RONDO.ballsLeft is below the tank capacity. Each refresh, about
			// every half second, shows RONDO.formatTimer of RONDO.TIMELEFTTOSPAWN and subtracts
			// 1000 times that frame's delta from rest; once rest is no longer positive, the text
			// stops changing.
			if ( spawnTimerLabel2!=null && (RONDO.ballsLeft<RONDO.currentTANKCapacity)) {
				final Component_Text timeLeftText = (Component_Text) spawnTimerLabel2.mExplosionSaveable.findComponent(Component_Text.class);
				if ( timeLeftText != null ) {
					ActorAction ac = new ActorAction() {
						long rest = RONDO.TIMELEFTTOSPAWN;
						float tr = 5;
						@Override
						public boolean act(float delta) {		
							tr+=delta;
							if ( tr>0.5f ) {
								tr = 0;
								rest -= (1000*delta);
								if ( rest>0 ) {
									String text = RONDO.formatTimer(RONDO.TIMELEFTTOSPAWN);
									timeLeftText.setText(text, true);
								}
							}
							return false;
						}
					};
					spawnTimerLabel2.addAction(ac);
				}
			}
			
			
			EditorActor spawnTimerLabel = getRoot().findActorByTag(RONDO.TAGS.TIMELEFT_TOSPAWN.toString());
			if ( spawnTimerLabel!=null ) {
				final Component_Text timeLeftText = (Component_Text) spawnTimerLabel.mExplosionSaveable.findComponent(Component_Text.class);
				if ( timeLeftText != null ) {
					ActorAction ac = new ActorAction() {
						long rest = RONDO.TIMELEFTTOSPAWN;
						float tr = 5;
						@Override
						public boolean act(float delta) {		
							tr+=delta;
							if ( tr>0.5f ) {
								tr = 0;
							}
							return false;
						}
					};
					spawnTimerLabel.addAction(ac);
				}
			}
			
			// A second next-level path on the same tag. Unlike the one in onLoadEndScenario, it
			// reads the current world and level at tap time, and it calls RONDO.plusRondoBall(1,
			// false) before leaving a level that is not the last when stars were won.
			EditorActor nextButton = getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON.toString());
			if ( nextButton!=null ) {
				if ( starsCollected==0 )  {
					nextButton.setVisible(false);
				}
				else {
					nextButton.setVisible(true);
					nextButton.addListener(new TouchDownListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
							DefinitionProjectLevel level = ScreenScenarioManager.getCurrentLevel();
							
							
							int index = world.levels.indexOf(level);
							// ret starts false, but every branch assigns it, so the returned value
							// comes from whichever branch runs.
							boolean ret = false;
							if ( index+1 < world.levels.size() ) {
								if ( starsCollected>0 ) {
									RONDO.plusRondoBall(1, false);
								}
								
								if(index == 4 && world.getUUID().contains("d5439cc7-6572-42f0-a958-070803591d6e") && !RONDO.buyfull){
									ScreenScenarioManager.loadStageFromSave("buy-full", GameApplication.instance.player, null, -1);
									ret = true;
								}
								else{
								
									DefinitionScenario scenario = ProjectManager.getProject().mScenarios.find("063c1311-f452-4664-b4ff-e4b48e6a774c");
									DefinitionProjectLevel nextLevel = world.levels.get(index+1);
									ScreenScenarioManager.loadScenarioWithTransition(world, nextLevel, scenario,  true);
									ret = true;
								}
							}
							else {
								int worldIndex = ProjectManager.getProject().mWorlds.indexOf(world);
							 
								DefinitionScenario scenario = ProjectManager.getProject().mScenarios.find("3f9c70b1-8cf3-4845-8979-9ac42fc63a8b");
												// hack, scrollowanie 
								current_page_world = worldIndex+1;
								ScreenScenarioManager.loadScenario(scenario,  true);
								ret = super.touchDown(event, x, y, pointer, button);
							}
							
							return ret;
						}
					});
				}
				
			}
		
         
			 // The boss next button is wired only when RONDO.contexLevelIndex is positive. A tap
			 // runs the default handling, then loads that level index of the current world, or of
			 // world 0 when none is current, with the scenario at position 50 of the scenario
			 // list. It always returns false.
			 EditorActor nextButtonBoss = getRoot().findActorByTag(RONDO.TAGS.NEXT_LEVEL_BUTTON_BOSS.toString());
			 
			if (nextButtonBoss!=null && RONDO.contexLevelIndex>0 ){
				nextButtonBoss.addListener(new TouchDownListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						
						super.touchDown(event, x, y, pointer, button);
						int levelIndex = RONDO.contexLevelIndex;
						// without a current world the first world is used
						int cword = ScreenScenarioManager.getCurrentWorld()!=null
								? ProjectManager.getProject().mWorlds.indexOf(ScreenScenarioManager.getCurrentWorld()) : 0;
						DefinitionProjectLevel level = ProjectManager.getProject().mWorlds.get(cword).levels.get(levelIndex);
						{
							ScreenScenarioManager.loadScenarioWithTransition(ProjectManager.getProject().mWorlds.get(cword), level, ProjectManager.project.mScenarios.list.get(50),  true);
						}
				 
						return false;
					}
				});
			}

			
			 
				// Resets the small three-star spine to its setup pose, plays "obrys" once and pins
				// it to its stored sX, sY. The field spine is what act() later redraws when dirty
				// is set.
				EditorActor s3b_minibox = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_MINIHOLDER.toString());
				if( s3b_minibox !=null ) {
					spine = (ComponentSpine) s3b_minibox.mExplosionSaveable.findComponent(ComponentSpine.class);
					spine.anim.animationState.clearTracks();

					spine.anim.skeleton.setToSetupPose();
					spine.anim.animationState.setAnimation(0, "obrys", false);
					
					 spine.anim.setPosition(spine.sX, spine.sY);
					 
					
				}
				 
				
				// The big spine's animation follows starsCollected: "obrys" for 0, "1_gwiazdka"
				// for 1, "2_gwiazdki" for 2, and for 3 "3_gwiazdki" followed by the looping
				// "3_perfect_loop", queued on the same track with no delay.
				EditorActor s3b_big = getRoot().findActorByTag(RONDO.TAGS.HUD_3STARS_BIG.toString());
				if( s3b_big !=null ) {
					spinebig = (ComponentSpine) s3b_big.mExplosionSaveable.findComponent(ComponentSpine.class);
					
					spinebig.anim.skeleton.setToSetupPose();
					spinebig.anim.animationState.clearTracks();
					
					spinebig. anim.setPosition(spinebig.sX, spinebig.sY);
					 
					if(starsCollected==0)spinebig. anim.animationState.setAnimation(0, "obrys", false);
					if(starsCollected==1)spinebig. anim.animationState.setAnimation(0, "1_gwiazdka", false);
					if(starsCollected==2)spinebig. anim.animationState.setAnimation(0, "2_gwiazdki", false);
					if(starsCollected==3)
					{
						spinebig. anim.animationState.setAnimation(0, "3_gwiazdki", false);
						spinebig. anim.animationState.addAnimation(0,"3_perfect_loop", true, 0);
					}
				}
				
				// Texts exist only for one and two stars; with 0 or 3 the label keeps whatever it
				// already shows.
				EditorActor hud_bigstartext = getRoot().findActorByTag(RONDO.TAGS.HUD_STAR_BIG_TEXT.toString());
				if( hud_bigstartext !=null ) {
					Component_Text text =(Component_Text) hud_bigstartext.mExplosionSaveable.findComponent(Component_Text.class);
					
					if(starsCollected==1){text.setText("You can be faster!", true);}
					if(starsCollected==2){text.setText("Do it faster!", true);	}
					
				}
				
				// With no stars, the hero spine plays "wychodzi_czorny" and then loops
				// "buja_sie_czorny"; with one to three stars it loops "a1".
				EditorActor hud_spine_success = getRoot().findActorByTag(RONDO.TAGS.HUD_SUCCESS_SPINE_HERO.toString());
				if( hud_spine_success !=null ) {
					ComponentSpine spinehudss = (ComponentSpine) hud_spine_success.mExplosionSaveable.findComponent(ComponentSpine.class);
					spinehudss.anim.skeleton.setToSetupPose();
					spinehudss.anim.animationState.clearTracks();
					
					spinehudss. anim.setPosition(spinehudss.sX, spinehudss.sY);
					 
					if(starsCollected==0){spinehudss. anim.animationState.setAnimation(0, "wychodzi_czorny", false); 
					spinehudss. anim.animationState.addAnimation(0, "buja_sie_czorny", true, 0);
					
					 
					}
					if(starsCollected==1){
						spinehudss. anim.animationState.setAnimation(0, "a1", true);
					 
					}
					if(starsCollected==2){
						spinehudss. anim.animationState.setAnimation(0, "a1", true);
					 
					}
					if(starsCollected==3)
					{
						spinehudss.anim.animationState.setAnimation(0, "a1", true);
					}
				}
				
				 
				// Paging is set up only when the left nav actor exists, and the group and right
				// nav actor are then expected to be present too. The group starts at the stored
				// page: page 2 with a base width of 1280 sits at X -2560, and each tap slides it
				// one base width over 0.3 s.
				navLeft = getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_NAV_LEFT.toString());
				navRight = getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_NAV_RIGHT.toString());
				if ( navLeft!=null ) {
					group = (DelegatingActor) getRoot().findActorByTag(RONDO.TAGS.WORLD_LISTER_GROUP.toString() );
				
					group.setX(-	ProjectManager.project.getBaseMaxWorldWidth()*current_page_world);
					navRight.addListener(new TouchDownListener() {
						@Override
						 
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	
							boolean ret = true;
							 
							// With GameApplication.strictProject set, the tap is reported as
							// unhandled and nothing moves.
							if (GameApplication.strictProject) {
								ret = false;
							}
							else {

							// Steps one page to the right only while the page is not 3.
							if ( current_page_world != 3 ) {
						
							
							// mechanika wizualna przenoszenia jest nastepujaca:
							// on touch down przeniesc o 1 swiat w prawo mieniajac vartosc zmiennej current_page_world
							// plynnie przesunac cala grupe wszystkich swiatkow na lewo
							// X pozycji kafelka == -szerokosc_ekranu*current_page_world  -> oczywiscie current_page_world ulegnie zmianie przy przechodzeniu z poziomu do poziom
								++current_page_world;
							// The page has already changed, so the target X uses the new page. The
							// button gets a sound and a 0.1 s grow to 1.1 and back, with its
							// earlier actions cleared so that rapid taps restart the bump. The
							// group is untouchable while it slides and becomes touchable again at
							// the end, so its buttons cannot be tapped mid-move.
							SequenceAction2 sa = new SequenceAction2();
							navRight.clearActions();
							
							sa.addChild(new ClippedPlaySoundAction("20a8c868-c24a-484c-a976-d3557e0dc7fa" ));
							sa.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
							sa.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1, 1));
							{
								navRight.addAction(sa);
							}
							sa = new SequenceAction2();
							sa.addChild(new ClippedTouchableAction(Touchable.disabled ));
							
 					
							ClippedMoveToAction action = new ClippedMoveToAction(0.3F, -	ProjectManager.project.getBaseMaxWorldWidth()*current_page_world, group.getY());
							action.setInterpolation(Interpolation.linear);
							sa.addChild(action);

							sa.addChild(new ClippedTouchableAction(Touchable.enabled ) {
								@Override
								public boolean act(float delta) {

		
									return super.act(delta);
								}
							});
							group.addAction(sa);
						}
					
					}
						return ret;
						}
					});
						
					navLeft.addListener(new TouchDownListener() {
						@Override
						 
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

							boolean ret = true;
							
							if (GameApplication.strictProject) {
								ret = false;
							}
							else {
						
							
							// Mirror of the right button: it steps one page to the left only while
							// the page is not -2.
							if ( current_page_world != -2 ) {
						 
							
							// przesuniecie o 1 swiat w lewo, grupa swiatkow plynnie przesuwa sie na prawo
							--current_page_world;
							SequenceAction2 sa = new SequenceAction2();
							navLeft.clearActions();
							
							sa.addChild(new ClippedPlaySoundAction("20a8c868-c24a-484c-a976-d3557e0dc7fa" ));
							sa.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
							sa.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1, 1));
							{
								navLeft.addAction(sa);
							}
							
						 

							// The target is computed after the decrement, so page 1 moving left
							// targets X 0.
							ClippedMoveToAction action = new ClippedMoveToAction(0.3F, -	ProjectManager.project.getBaseMaxWorldWidth()*current_page_world, group.getY());
							sa = new SequenceAction2();
							sa.addChild(new ClippedTouchableAction(Touchable.disabled ));
							action.setInterpolation(Interpolation.linear);
							sa.addChild(action);

							sa.addChild(new ClippedTouchableAction(Touchable.enabled ) {
								@Override
								public boolean act(float delta) {

								
									return super.act(delta);
								}
							});
							group.addAction(sa);
						}
					
					}
						return ret;
						}
					});
					
					 
					
				}

		 
		}
		catch ( Exception ex ) {
			// Errors from the set-up above are printed and go no further; the timer labels below
			// are still filled.
			ex.printStackTrace();
		}
		
		// definicje czasu
		EditorActor timer = getRoot().findActorByTag(RONDO.TAGS.TIMER.toString());
		// The timer label shows RONDO.czasGry and the best-time label shows RONDO.czasPlanszy,
		// both formatted by RONDO.toTime with false as its second argument; the same variable is
		// reused for the second lookup.
		if(timer!=null)
		{
			Component_Text text = (Component_Text) timer.mExplosionSaveable.findComponent(Component_Text.class);
			text.setText( RONDO.toTime (RONDO.czasGry,false), false );

		}

		timer = getRoot().findActorByTag(RONDO.TAGS.BEST_TIME.toString());
		if(timer!=null)
		{
			Component_Text text = (Component_Text) timer.mExplosionSaveable.findComponent(Component_Text.class);
			text.setText( RONDO.toTime (RONDO.czasPlanszy, false), false );

		}
	}

	/**
	 * Runs on every frame after the base stage acts. It keeps the nav buttons' visibility in step
	 * with the page and RONDO.buyfull, redraws the small stars when dirty, and watches the flags
	 * "buyunlockep2" and "buyunlockep3" so that setting one while the list is shown unlocks that
	 * world without a reload.
	 */
	@Override
	public void act(float delta, SpriteBatch hudBatch, RenderContext renderCtx,
			ShapeRenderer renderShapes, BitmapFont defaultFont, RenderBatch rb) {
		super.act(delta, hudBatch, renderCtx, renderShapes, defaultFont, rb );

		// Without buyfull, the left button hides only on page 0; with buyfull, it hides only on
		// page -2. The first line hides and the second shows, so the later call wins when both
		// match.
		if(navLeft!=null) {
			if (current_page_world == -2 || !RONDO.buyfull) 	{navLeft.setVisible(false);}
			if((current_page_world!=-2 &&  RONDO.buyfull) || (current_page_world!=0 && !RONDO.buyfull))	 navLeft.setVisible(true);
		}
		
		// The right button is only ever shown here, never hidden.
		if(navRight!=null) {
			if( RONDO.buyfull)	 navRight.setVisible(true);
		}
		if(dirty) // potrzeba update danych dla 3 gwiazdek i animacji success screen
		{
			// The flag stays set until the small spine and its animation exist. Three or more
			// stars use "3_gwiazdki" and, unlike on the big spine, no loop is queued.
			if(spine!=null)
			if(spine.anim!=null) {
			spine.anim.animationState.clearTracks();
		 
			if(starsCollected==0)spine. anim.animationState.setAnimation(0, "obrys", false);
			if(starsCollected==1)spine. anim.animationState.setAnimation(0, "1_gwiazdka", false);
			if(starsCollected==2)spine. anim.animationState.setAnimation(0, "2_gwiazdki", false);
			if(starsCollected>=3)spine. anim.animationState.setAnimation(0, "3_gwiazdki", false);
			dirty=false;
			}
			
		}
		
		

		EditorActor world1spine = getRoot().findActorByTag(RONDO.TAGS.WORLD1_SPINE.toString());
		// A one-shot unlock: the visible points-to-unlock label acts as the guard and is hidden on
		// the first frame the flag is set, so later frames skip this block. The spine switches to
		// a looping "unlock" and update(0) is called on it.
		if(world1spine!=null && ProjectManager.project.getLogic().getConfig().boolMap.get("buyunlockep2")){
			
		{
			EditorActor tpu =  getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK.toString());
			if(tpu!=null) if (tpu.isVisible()) {
				tpu.setVisible(false);
				ComponentSpine world1spinex = (ComponentSpine) world1spine.mExplosionSaveable.findComponent(ComponentSpine.class);
				if(world1spinex!=null){ 	world1spinex.anim.animationState.clearTracks();
				world1spinex.animationName ="unlock";
				
					world1spinex.anim.animationState.setAnimation(0, "unlock",true);
					world1spinex.anim.update(0);
			 
					EditorActor world1b = getRoot().findActorByTag(RONDO.TAGS.WORLD1_BUTTON.toString());
					if(world1b!=null){
		
						// Removes the lock handler installed by onLoadEndScenario, so only the new
						// handler answers a tap. That handler loads a scenario by its id when the
						// default handling leaves the tap unhandled.
						world1b.clearListeners();
			
						world1b.addListener(new TouchDownListener() {
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					        	boolean ret = super.touchDown(event, x, y, pointer, button);
					        	
								 
								if (!ret) {
									ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.find("69987077-bce3-4a8e-bc45-61bad064ec2e"), GameApplication.instance.player);
									ret = true;
								}

								return ret;
							}

						});

					}
				}
					
				}
			}
		}
		//////////////////////////////////////// 2 world
		EditorActor world2spine = getRoot().findActorByTag(RONDO.TAGS.WORLD2_SPINE.toString());
		// The same one-shot unlock for the WORLD2 tags under "buyunlockep3", loading its own
		// scenario id.
		if(world2spine!=null  && ProjectManager.project.getLogic().getConfig().boolMap.get("buyunlockep3") ){
			
			{
			EditorActor tpu =  getRoot().findActorByTag(RONDO.TAGS.HUD_POINTS_TO_UNLOCK2.toString());
			if(tpu!=null) if (tpu.isVisible()) {
				tpu.setVisible(false);
					ComponentSpine world2spinex = (ComponentSpine) world2spine.mExplosionSaveable.findComponent(ComponentSpine.class);
					if(world2spinex!=null){ 	world2spinex.anim.animationState.clearTracks();
					world2spinex.animationName ="unlock";
					
						world2spinex.anim.animationState.setAnimation(0, "unlock",true);
						world2spinex.anim.update(0);
				 
						EditorActor world2b = getRoot().findActorByTag(RONDO.TAGS.WORLD2_BUTTON.toString());
						if(world2b!=null){
				
							world2b.clearListeners();
				
							world2b.addListener(new TouchDownListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	
						        	boolean ret = super.touchDown(event, x, y, pointer, button);
						        	
									 
									if (!ret) {
										ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.find("3162baa6-032c-4082-99bc-f7143da6d1a6"), GameApplication.instance.player);
										ret = true;
									}

									return ret;
								}

							});

						}
					}
					}

			}
		}
		
	}

	/**
	 * Returns its argument unchanged: n coins give n stars.
	 */
	public static int starsFromCoins(int i) {
		return i;
	}
	
}
