package game.stages;

import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedDelayDelegateAction;
import axl.actors.actions.ConditionAction;
import axl.actors.actions.EngineTimeAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.actions.TimedAction;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import app.editor.EditorSettings;
import app.editor.ProjectStructureWindow;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioList;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.enums.STAGESTATE;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import app.spine.SpineAnimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Runtime class, supports multiple scenes and is aware of scene stacking loaded from savefiles
 */
public final class ScreenScenarioManager implements Screen{
/**
 * standalone stage, acted every frame ahead of the scenario stages and disposed with this screen
 */
	public static transient DestructibleStage stage;
	//
	/**
	 * render() skips acting and drawing while this counts down above zero
	 */
	public static int frameCountdown = 0;
	/**
	 * while true, render() neither acts nor draws; checked before frameCountdown
	 */
	public static transient boolean paused = false;
	/**
	 * while positive, stages are acted with zero delta and not drawn
	 */
	public static transient float transitionTimer  = 1;
	/** 
	 * nanoseconds spent acting and drawing the stages during the last rendered frame
	 */
	public static long actNanos = 0 ,drawNanos = 0 ;
	/**
	 * the current active {@link DefinitionScenario}
	 */
	static transient DefinitionScenario mCurrentScenario= null;
	/**
	 * the current active {@link DefinitionProjectWorldItem}
	 */
	private static transient DefinitionProjectWorldItem mCurrentWorld= null;
	/**
	 * the current active {@link DefinitionProjectLevel}
	 */
	private static transient DefinitionProjectLevel mCurrentLevel = null;
	/**
	 * stage of the loader scenario, shown on top while another scenario loads
	 */
	private static transient ScenarioStage loaderStage = null;
	/**
	 * is loading
	 */
	public static boolean scenarioLoading = false;
	/**
	 * loads a scenario keeping the current world and level
	 * @param scenario
	 * @param kryo
	 */
	public static void loadScenario (final DefinitionScenario scenario , final boolean kryo){
		// Uses the stored world and level; menu scenario types still drop the level.
		loadScenarioWithTransition(mCurrentWorld, mCurrentLevel, scenario, kryo );
	}
	/**
	 * loads a scenario, behind the project's loader scenario when the scenario type asks for it
	 * @param worldItem
	 * @param level
	 * @param scenario
	 * @param kryo
	 */
	public static void loadScenarioWithTransition (
			final DefinitionProjectWorldItem worldItem , final DefinitionProjectLevel level,
			final DefinitionScenario scenario, final boolean kryo){
		// Only one load at a time; calls made while loading are dropped. In the loader path the
		// flag is released by the last action of the loader sequence.
		if  ( !scenarioLoading ) {
			scenarioLoading = true;
			// menus drop the current level
			final DefinitionProjectLevel levelSet;
			// Menus drop the current level; the world is kept.
			if  ( scenario.tp == ScenarioType.MAINMENU || scenario.tp == ScenarioType.SELECT_WORLD ){
				levelSet = null;
			}	else {
				levelSet = level;
			}
			// special considerations: safety
			for ( final ScenarioStage s : GameApplication.instance.stageManager.stages ){ s.setEnabledAct( true ); }
			ScreenScenarioManager.setCurrentWorldAndLevel( worldItem, levelSet);
			//
			final DefinitionScenarioList scenarios = ProjectManager.project.mScenarios;
			// a pause scenario freezes the stages below it
			if ( scenario.tp.equals( ScenarioType.GAMEPLAY0_PAUSE ) ){
				for ( final ScenarioStage s : GameApplication.instance.stageManager.stages ){
					s.setEnabledAct( false );
				}
			}
			// these scenario types are loaded behind the loader scenario, if the project has one
			DefinitionScenario loader = null;
			// The first PAUSED_LOADER scenario in the project list is used; without one, these
			// types load directly.
			if (
					scenario.tp.equals( ScenarioType.GAMEPLAY0 ) ||
					scenario.tp.equals( ScenarioType.MAINMENU) ||
					scenario.tp.equals( ScenarioType.SELECT_WORLD) ||
					scenario.tp.equals( ScenarioType.SELECT_LEVEL) ||
					scenario.tp.equals( ScenarioType.SELECT_WORLD) ) {
				SEARCH:{
					for ( final DefinitionScenario s : scenarios.list ){
						if ( s.tp.equals( ScenarioType.PAUSED_LOADER ) ){
							loader = s;
							break SEARCH;
						}
					}
				}
			}
			if  ( loader!= null ) {
				// play loader.
				final SpineAnimation loaderAnimation = GameApplication.instance.worldManager.createAnimation( 
						"pepe-stageloader","loader", true );
				if  ( ProjectManager.isProjectReady()  ) {
					System.out.println("OBTAINING ANIMATION:"+loaderAnimation.key+", total size managed:"+ GameApplication.instance.worldManager.getActiveCount());
				}
				final String enterAnim = "enter", loopAnim = "loop", exitAnim = "exit" ;
				// LOADER STAGE ASPECT
				loaderAnimation.animationState.setAnimation( 0, enterAnim, false );
				loaderAnimation.animationState.addAnimation(0, loopAnim, true, 0 );
				// Appended with index -1; addStage and unloadScenario keep the loader stage last
				// so it draws on top.
				loaderStage = loadStageFromSave(  loader.stagesInScenario.get(0).stageFilename,  kryo, null, -1 );
				// ANIMATION ASPECT, and scenario loading task
				// Scheduled tasks work from now onwards
				final ActorAction lastStartTask = new ActorAction() {
					@Override
					public boolean act ( float delta ) {
						if  ( ProjectManager.isProjectReady()  ) {
							System.out.println("covered, starting loading scenario keeping pause onscreen");
						}
						// The current scenario is read when the action runs, before unloadScenario
						// sets it to null.
						DefinitionScenario previousScenario = ScreenScenarioManager.getCurrentScenario();
						GameApplication.instance.stageManager.unloadScenario( scenario.loadMode );
						// A delay of 0 runs the load on the next timer tick, after the unload has
						// completed.
						Timer.schedule( new ScenarioLoadTask( previousScenario, scenario, worldItem, levelSet, kryo ), 0 );
						return true;
					}
				};
				// monitorization of loading animation completion
				final SequenceAction2 sequence2 = new SequenceAction2();
				final ActorAction initTimeline = new ActorAction() {
					@Override
					public boolean act ( float delta ) {
						Gdx.app.debug( "SCENARIO", "Locking until loader spine finishes animation" );
						return true;
					}
				};
				sequence2.addChild( initTimeline );
				final ConditionAction wa = new ConditionAction();
				ConditionAction.addAnimationListener( loaderAnimation, new AnimationState.AnimationStateAdapter() {
					@Override
					public void start ( AnimationState.TrackEntry entry ) {
						// Unblocks the wait action only when the loop track starts, so loading
						// begins behind a covered screen.
						if  ( entry.getAnimation().getName().equalsIgnoreCase( loopAnim ) ){
							wa.unblock();
						}
						if  ( ProjectManager.isProjectReady()  ) {
							System.out.println("start.clipped wait action=>"+entry);
						}
					}
					@Override
					public void event ( AnimationState.TrackEntry entry, Event event ) {
						if  ( ProjectManager.isProjectReady()  ) {
							System.out.println("event.clipped wait action=>"+entry);
						}
					}
					@Override
					public void end ( AnimationState.TrackEntry entry ) {
						if  ( ProjectManager.isProjectReady()  ) {
							System.out.println("end.clipped wait action=>"+entry);
						}
						// When exit ends the loader is removed; clearing loaderStage lets render
						// use the full delta again.
						if  ( entry.getAnimation().getName().equalsIgnoreCase( exitAnim ) ){
							GameApplication.instance.stageManager.removeStage( loaderStage );
							loaderStage = null;
						}
					}
					@Override
					public void complete ( AnimationState.TrackEntry entry ) {
						if  ( ProjectManager.isProjectReady()  ) {
							System.out.println("complete.clipped wait action=>"+entry);
						}
					}
				} );
				sequence2.addChild( wa );
				final ActorAction endTimeline = new ActorAction() {
					@Override
					public boolean act ( float delta ) {
						// Tracks are cleared so the queued loop does not resume after exit.
						loaderAnimation.animationState.clearTracks( );
						loaderAnimation.animationState.setAnimation( 0, exitAnim, false );
						// Releases the guard set at the start of loadScenarioWithTransition.
						scenarioLoading = false;
						return true;
					}
				};
				// Order: log, wait for loop start, short delay, unload and schedule the load,
				// delay, engine time, a 0.05 s wait, then exit.
				sequence2.addChild( new ClippedDelayDelegateAction( 0.01f ) );
				sequence2.addChild( lastStartTask );
				sequence2.addChild(  new ClippedDelayAction( 0.01f ) ); // interim
				sequence2.addChild(  new EngineTimeAction() );
				sequence2.addChild(  new TimedAction( 0.05f ) { @Override
					protected void update ( float percent ) { } } ); // wait till finish loading
				// last action: play the exit animation and release the loading lock
				sequence2.addChild( endTimeline );
				//////////////////////////////////////////////////////////////////////////////////////////////////
				// FINAL PROCESS
				if  ( loaderStage instanceof DestructibleStage  ) {
					((DestructibleStage)loaderStage).getRoot().clearActions();
					((DestructibleStage)loaderStage).getRoot().addAction( sequence2 );
				}  else {
					// no loader stage to run the sequence: unload and schedule the load directly
					lastStartTask.act( 0f );
				}
			} else {
				// Captured before unloadScenario, which sets mCurrentScenario to null.
				final DefinitionScenario oldScenario = mCurrentScenario;
				GameApplication.instance.stageManager.unloadScenario( scenario.loadMode );
				// The load is deferred 0.001 s so it runs after the unload.
				Timer.schedule( new ScenarioLoadTask( oldScenario, scenario, worldItem, levelSet, kryo ), 0.001f );
			}
		}
	 }
	/**
	 * 
	 * @param loadMode
	 */
	public static void scheduleRestart ( ScenarioLoadMode loadMode ){
		// Deferred by 0.01 s rather than run inside the current frame.
		Timer.schedule( new ScenarioRestartTask(loadMode), 0.01f);
	  }
	ObjectMap<String, Savefile> saveFiles = new ObjectMap<String, Savefile>();
	/**
	 * all creations should be performed by some sort of registering. disposing stage instances and context switchings to this stage is transparent for the users of this class
	 */
	public SnapshotArray<ScenarioStage> stages = new SnapshotArray<ScenarioStage>( true, 1, ScenarioStage.class );
	/**
	 * constructor
	 */
	public ScreenScenarioManager (
			) {
		// Replaces the static standalone stage on every construction.
		stage = new DestructibleStage();
	  }
	/**
	 * tool - scissor
	 */
	Rectangle scissorBounds = new Rectangle(0,0,  400,400);
	/**
	 * finds a registered stage by its savefile name, null if none or on error
	 * @param filename
	 * @return
	 */
	public final DestructibleStage findStageByFilename ( final String filename ) {
		try{
			// Iterates a copy. A stage that is not a DestructibleStage, or that has no savefile,
			// throws; the exception is caught, and the method returns null.
			for ( final ScenarioStage candidate : new SnapshotArray<ScenarioStage>( stages ) ){
				final DestructibleStage stageT = (DestructibleStage)candidate;
				if  ( stageT.mInstanceLocalSaveFile.filename.equalsIgnoreCase( filename ) ) {
					return stageT;
				}
			}
		} catch ( final Exception e ) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * finds a registered stage by its class name, null if none or on error
	 * @param type
	 * @return
	 */
	public final DestructibleStage findStageByClass ( final Class<? extends DestructibleStage> type ) {
		try{
			for ( final ScenarioStage candidate : new SnapshotArray<ScenarioStage>( stages ) ){
				// Exact class name match, ignoring case; subclasses do not match.
				if  ( candidate.getClass().getName().equalsIgnoreCase( type.getName() ) ) {
					return (DestructibleStage)candidate;
				}
			}
		} catch ( final Exception e ) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * render
	 */
	@Override public final void render ( final float delta ) {
		Gdx.graphics.getDeltaTime();
		// transparent
		if  ( this.transitionTimer > 0 ) {
			this.transitionTimer -= delta;
			//
			final Array<ScenarioStage> arrayT = new Array<ScenarioStage>(  ); arrayT.addAll( stages );
			for ( final ScenarioStage currentView2 : arrayT ){
				currentView2.act( 0.0f, GameApplication.instance.spriteBatch, 
						GameApplication.instance.renderContext,
						GameApplication.instance.shapeRenderer, 
						GameApplication.instance.smallFont,
						GameApplication.instance.physicsDebugRenderer
								);
			}
			return;
		}  else
		////////////////////
		// normal:
		if  ( !paused ){
			// Decremented on every unpaused frame, so a value of n skips n-1 frames. With 3,
			// frames one and two are skipped and the third renders.
			if  ( --frameCountdown <= 0 ) {
				actNanos = 0;  drawNanos = 0;
				// In the player, clipping follows !strictProject; otherwise it follows
				// EditorSettings.clipScissors.
				boolean clipScissors  = (!GameApplication.strictProject ) ;
				if  ( !GameApplication.instance.player ) {  clipScissors = EditorSettings.clipScissors;   }
				//
				if  ( stage != null ){
					stage.act( delta );
				}
				// begin()/end() iterate a snapshot, so a stage may be removed during act, for
				// example by the loader listener, without breaking the loop; end() must run once
				// per begin().
				for ( final ScenarioStage currentView : this.stages.begin() ){
					// A stage that a scenario switch unloaded earlier in this frame is passed over.
					if  ( currentView != null && this.stages.contains( currentView, true ) ) {
						// set camera matrices
						GameApplication.instance.spriteBatch.setProjectionMatrix( currentView.getCamera().combined );
						GameApplication.instance.renderContext.setCombinedMatrix( currentView.getCamera().combined );
						GameApplication.instance.polygonBatch.setProjectionMatrix( currentView.getCamera().combined );
						// detect if scissor is active
						boolean scissors = false;
						if  ( clipScissors ) {
							final Rectangle scissorBoundsT = Pools.obtain( Rectangle.class );
							final OrthographicCamera cameraT = (OrthographicCamera)currentView.getCamera();
							// Player bounds are the max world size plus a 50 unit margin, scaled
							// by zoom and centred on the camera. With 1280x720 at zoom 1 this is
							// 1330x770.
							this.scissorBounds.setSize( ( ProjectManager.project.getBaseMaxWorldWidth()+50)*cameraT.zoom, (ProjectManager.project.getbaseMaxWorldHeight()+50)*cameraT.zoom  );
							this.scissorBounds.setX( -this.scissorBounds.getWidth()/2 + currentView.getCamera().position.x); 
							this.scissorBounds.setY( -this.scissorBounds.getHeight()/2 + currentView.getCamera().position.y);
							if  ( !GameApplication.instance.player ) {
								// In the editor the bounds shrink to the min world size times
								// zoom, still centred on the camera.
								this.scissorBounds.setSize( ProjectManager.project.getBaseMinWorldWidth()*cameraT.zoom, cameraT.zoom*ProjectManager.project.getbaseMinWorldHeight() );
								this.scissorBounds.setX( -this.scissorBounds.getWidth()/2 + currentView.getCamera().position.x); this.scissorBounds.setY( -this.scissorBounds.getHeight()/2 + currentView.getCamera().position.y);
							}  
							// Scissors are pushed only if the computed area is non-empty, and
							// popped only when pushed, which keeps the scissor stack balanced per
							// stage.
							ScissorStack.calculateScissors( currentView.getCamera(), GameApplication.instance.renderContext.getTransform(), this.scissorBounds, scissorBoundsT );
							scissors = ScissorStack.pushScissors( scissorBoundsT );
							if  ( !scissors ) {
								Pools.free( scissorBoundsT );
							}
						}
						final long actStart = System.nanoTime();
						//
						if  ( loaderStage != null ) {
							// While a loader stage exists, the stages below act with delta scaled
							// by 1e-6 (0.016 s becomes 1.6e-8 s), so they are effectively frozen.
							// The loader stage is in this list too and gets the scaled delta here,
							// then its full delta after the loop.
							currentView.act( delta*0.000001f, GameApplication.instance.spriteBatch, GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer, GameApplication.instance.smallFont, GameApplication.instance.physicsDebugRenderer );
						}  else {
							currentView.act( delta, GameApplication.instance.spriteBatch, GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer, GameApplication.instance.smallFont, GameApplication.instance.physicsDebugRenderer );
						}
						actNanos += System.nanoTime() - actStart;
						//
						final long drawStart = System.nanoTime();
						// Not drawn when its own act switched the scenario and so unloaded it.
						if  ( this.stages.contains( currentView, true ) ) {
							if  ( currentView.getSaveFile() != null && (!clipScissors || !scissors) ) {
								currentView.draw( GameApplication.instance.spriteBatch, GameApplication.instance.polygonBatch );
							}  else {
								currentView.draw( GameApplication.instance.spriteBatch, GameApplication.instance.polygonBatch );
							}
						}
						if  ( clipScissors ) {
							if  ( scissors ){
								Pools.free( ScissorStack.popScissors() ); 
							}
						}
						drawNanos += System.nanoTime() - drawStart;
					}
				}
				// loading scene is to be the last one
				if  ( loaderStage!= null ) {
					// The loader acts with the real delta after all other stages, so its
					// animation, and the sequence that ends the load, keep running.
					loaderStage.act( delta, GameApplication.instance.spriteBatch, GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer, GameApplication.instance.smallFont, GameApplication.instance.physicsDebugRenderer );
				}
				this.stages.end();
			}
		}
	}
	/**
	 * resize
	 */
	@Override public final void resize ( final int width, final int height ) {
		for ( final ScenarioStage currentView : this.stages ){
			currentView.resize( width, height );
			System.out.println("resize:"+currentView);
		}
		ProjectStructureWindow.needsRebuild = true;
	}
	/**
	 * show
	 */
	@Override public final void show () {
	}
	/**
	 * hide
	 */
	@Override public final void hide () {
	}
	/**
	 * pause
	 */
	@Override public final void pause () {
	}
	/**
	 * resume
	 */
	@Override public final void resume () {
	}
	/**
	 * dispose
	 */
	@Override public final void dispose () {
		if  ( stage != null ){ stage.dispose(); stage = null; }
	}
	/**
	 * @param loadMode 
	 *
	 */
	public final void unloadScenario ( final ScenarioLoadMode loadMode ) {
		//
		final DefinitionScenario oldScenario = mCurrentScenario;
		// Every stage is notified on a copy of the list before state changes or disposal.
		for ( final ScenarioStage stage2 : new Array<ScenarioStage>( stages ) ){
			stage2.onBeforeUnloadScenario( oldScenario );
		}
		if  ( ProjectManager.isProjectReady()  ) {
			Gdx.app.log( "SCENARIO", "Unloading scenario :"+oldScenario+", context loadMode="+loadMode );
		}
		if  ( mCurrentScenario != null  ) {
			mCurrentScenario.setState( ClippedStates.SCENARIO_UNLOADING );
		}  
		// From here on callers see no current scenario; capture it before calling.
		mCurrentScenario = null;
		//
		final Array<ScenarioStage> stagesT = new Array<ScenarioStage>( stages );
		// manual unloading
		switch ( loadMode ) {
			case CLEAR_ALL: {
				for ( final ScenarioStage removingStage : stagesT ){
					try{
						// The loader stage survives CLEAR_ALL and is re-added, so the loading
						// screen stays up.
						if  ( removingStage != loaderStage ) {
							removingStage.dispose();
						}
					} catch ( final Exception e ) {
						Gdx.app.error( "error", e.toString() );
					}
				}
				this.stages.clear();
				if  ( loaderStage!= null ) {
					this.stages.add( loaderStage );
				}
			} break;
			case CLEAR_STAGES_HUD: {
				for ( final ScenarioStage removingStage : stagesT ){
					// Only stages whose savefile name contains the lowercase "hud" are removed;
					// every stage needs a savefile here.
					if  ( removingStage.getSaveFile().filename.contains( "hud" ) ) {
						removingStage.dispose();
						this.stages.removeValue( removingStage, true );
					}
				}
			} break;
			// These modes keep all stages registered.
			case CLEAR_PAUSES:
			case NO_CLEAR:
				// nothing to clear
				break;
			default: {
				for ( final ScenarioStage removingStage : stagesT ){
					if  ( removingStage != loaderStage ) {
						removingStage.dispose();
					}
				}
				this.stages.clear();
				if  ( loaderStage!= null ) {
					this.stages.add( loaderStage);
				}
			} break;
		}
		// keep loader at last
		if  ( loaderStage != null ) {
			// Re-appending puts the loader last, so it is drawn over the newly loaded stages.
			this.stages.removeValue(loaderStage, true);
			this.stages.add(loaderStage);
		}
		if  ( oldScenario != null ){
			oldScenario.setState( ClippedStates.SCENARIO_UNLOADED );
		}
		if  ( !GameApplication.instance.player ) {
			ProjectStructureWindow.needsRebuild = true;
			StageEditor.instance.setCurrentView( (ScenarioStage)null );
		}
		// Runs after the list has settled.
		GameApplication.instance.initGame();
		//
		if  ( ProjectManager.isProjectReady()  ) {
			Gdx.app.log( "SCENARIO", "Unloaded scenario :"+oldScenario +", current scenario is:"+mCurrentScenario+" => context loadMode="+loadMode +" ("+stages.size+" instanced)"  );
		}
	}
	//////////////////////////////////////////////////////
	//////////////////////////////////////////////////////
	/**
	 * registers a stage at the given index, -1 appends it
	 * @param value
	 * @param index
	 */
	public final void addStage ( final ScenarioStage value, int index ) {
		if  ( index == -1 ) {
			this.stages.add( value );
		}  else {
			// Clamped to the list size: with 3 stages, 10 becomes 3 (append) and -5 becomes 0.
			index = MathUtils.clamp( index, 0, this.stages.size );
			this.stages.insert( index, value );
		}
		ProjectStructureWindow.needsRebuild = true;
		if  ( stages.size == 1 && !GameApplication.instance.player ) { StageEditor.instance.refreshUI( true ); }
		// add this
		value.getViewport().update( Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
		// keep loader at last
		if  ( loaderStage != null ) {
			// An insert past the loader is undone here; the loader always ends up last.
			this.stages.removeValue(loaderStage, true);
			this.stages.add(loaderStage);
		}
		//
		Gdx.app.debug( "SCENARIO", "Instanced stages"  );
		for ( ScenarioStage stageT:stages ){
			String stageName = "manualConstructor";
			if  ( stageT.getSaveFile() != null  ) { stageName = stageT.getSaveFile().filename ;}
			Gdx.app.debug( "SCENARIO", "Stage registered at index "+stages.indexOf( stageT, true ) +" "+ stageName);
		}
		// at this point stage is ready
		ProjectManager.project.getLogic().onLoadEndStage( value );
		GameApplication.instance.initGame();
	}
	/**
	 * load,place on top of stages array
	 * @param dataFilename
	 * @param currentState DISABLE_ACT or ENABLE_ACT is applied to the stages already registered
	 * @return 
	 */
	public static ScenarioStage loadStage ( final String dataFilename, final STAGESTATE currentState ) {
		return loadStageAtIndex( dataFilename, currentState, -1 );
	}
	/**
	 * 
	 * @param dataFilename
	 * @param currentState
	 * @param index
	 * @return
	 */
	public static ScenarioStage loadStageAtIndex ( final String dataFilename, final STAGESTATE currentState, final int index  ) {
		ScenarioStage result = null;
		for ( final ScenarioStage stage2 : GameApplication.instance.stageManager.stages  ){
			// Only stages already registered are affected; the stage loaded below keeps its own
			// act state.
			if  ( currentState == STAGESTATE.DISABLE_ACT ){
				stage2.setEnabledAct( false );
			}
			if  ( currentState == STAGESTATE.ENABLE_ACT ){
				stage2.setEnabledAct( true );
			}
		}
		// The player flag is passed as the kryo flag.
		result = loadStageFromSave( dataFilename, GameApplication.instance.player, null, index );
		return result;
	}
	/**
	 * unloads everything
	 */
	public final void clearAllStages(){
		this.unloadScenario( ScenarioLoadMode.CLEAR_ALL );
		// After CLEAR_ALL only the loader stage can remain; removeStage disposes it as well.
		final Array<ScenarioStage> stagesT = new SnapshotArray<ScenarioStage>( stages );
		for ( final ScenarioStage s : stagesT ){
			removeStage((DestructibleStage)s);
		}
		loaderStage = null;
		this.stages.clear();
		stagesT.clear();
		ScreenScenarioManager.setCurrentScenario(null);
	}
	//////////////////////////////////////////////
	/**
	 * remove, clear and dispose
	 */
	public final void removeStage(final ScenarioStage currentView) {
		this.stages.removeValue( currentView, true );
		if  ( !GameApplication.instance.player ) {
			if  ( StageEditor.instance.getCurrentView() == currentView ) {
				if  ( this.stages.size > 0 ){
					final ScenarioStage value = this.stages.get( this.stages.size - 1 );
					StageEditor.instance.setCurrentView( value );
				}  else {
					StageEditor.instance.setCurrentView( (ScenarioStage)null);
				}
			}
		}
		currentView.dispose();
		ProjectStructureWindow.needsRebuild = true;
		//
		if  ( stages.size == 1 && !GameApplication.instance.player ) { StageEditor.instance.refreshUI( true ); }
		GameApplication.instance.initGame();
	}
	//////////////////////////////////////////////
	/**
	 * loads the savefile (kryo first, JSON as fallback), then reuses the registered stage with the same filename
	 * or requests a new one from the project logic and registers it at the given index
	 * @param dataFilename
	 * @param kryo
	 * @param opts
	 * @param index
	 * @return 
	 */
	public static ScenarioStage loadStageFromSave ( String dataFilename, boolean kryo, final DefinitionScenarioStageOptions opts, final int index ) {
		ScenarioStage result = null;
		// Path and extension are dropped: "levels/intro.json" becomes "intro", which is the name
		// matched against registered stages.
		dataFilename = new FileHandle( dataFilename ).nameWithoutExtension();
		Gdx.app.log( "Loader", "ScreenScenarioManager.loadScene("+dataFilename+"), params=[kryo="+kryo+"]" + " at index:"+index );
		Savefile saveInstance = null;
		// The player always tries kryo first.
		if  ( GameApplication.instance.player ) {  
			kryo = true;
		}
		try{
			saveInstance = SavefileLoader.loadSavefile( dataFilename, kryo );
		} catch ( final Exception e ) {
			e.printStackTrace();
		}
		// failed from kryo
		if  ( saveInstance == null  ) {
			if  ( ProjectManager.isProjectReady()  ) {
				Gdx.app.log( "Loader", "failed from kryo" );
			}
			// JSON is retried only when kryo was tried; otherwise the first attempt was already
			// JSON.
			if  ( kryo  ) {
				if  ( ProjectManager.isProjectReady()  ) {
					Gdx.app.log( "Loader", "trying json, kryo failed" );
				}
				if  ( !GameApplication.instance.player && GameApplication.strictProject && StageEditor.instance!= null  ) {
					StageEditor.instance.showErrorDialog(  "kryo failed, falling back to JSON" );
				}
				saveInstance = SavefileLoader.loadSavefile( dataFilename, false );
			}
			// failed
			if  ( saveInstance == null  ) {
				if  ( ProjectManager.isProjectReady()  ) {
					Gdx.app.log( "Loader", "failed to load file" );
				}
				// The player throws; otherwise a message is shown and null is returned.
				if  ( GameApplication.instance.player ) {
					throw new NullPointerException( "save intance is null" );
				}  else {
					StageEditor.instance.showSystemMessage( "cannot load file:"+dataFilename );
					return result;
				}
			}  else {
				if  ( ProjectManager.isProjectReady()  ) {
					Gdx.app.log( "Loader", "success - saveInstanceLoaded" );
				}
			}
		}  else {
			if  ( ProjectManager.isProjectReady()  ) {
				Gdx.app.log( "Loader", "...success from kryo with 0 retries" );
			}
		}
		// successfully loaded data from place, into stage template
		for ( final ScenarioStage s : GameApplication.instance.stageManager.stages ){
			if  ( s.getSaveFile() != null && s.getSaveFile().filename.equalsIgnoreCase( dataFilename ) ){
				result  = s;
			}
		}
		if  ( result == null  ) {
			// A new stage becomes the current view before it is registered at the given index.
			result = ProjectManager.getProject().getLogic().requestStageSimulation( saveInstance, opts );
			if  ( !GameApplication.instance.player ) {
				StageEditor.instance.setCurrentView( result );
			}
			GameApplication.instance.stageManager.addStage( result, index );
		}  else {
			// A reused stage takes the new data and keeps its place; index is ignored.
			result.applyFromSaveFile( saveInstance );
		}
		return result;
	}
	//////////////////////////////////////////////
	/**
	 * find and dispose
	 * @param dataFilename
	 */
	public final void removeStageByFilename ( final String dataFilename ) {
		ScenarioStage  targetInstance  = null;
		for ( final ScenarioStage i : stages ){
			// Case-insensitive match; if several stages match, the last one is removed.
			if  ( i.getSaveFile().filename.equalsIgnoreCase( dataFilename )  ) { 
				targetInstance = i;
			}
		}
		if  ( targetInstance != null ) {
			removeStage( targetInstance );
		}
	}
	//////////////////////////////////////////////
	/**
	 * removes a stage by filename, then applies the act state to the remaining stages
	 * @param filename
	 * @param stageState
	 */
	public final void removeStageWithState ( final String filename, final STAGESTATE stageState ) {
		removeStageByFilename( filename);
		// apply the act state to the remaining stages
		for ( final ScenarioStage stageCandidate : GameApplication.instance.stageManager.stages ){
			// States other than DISABLE_ACT and ENABLE_ACT leave the act flags unchanged.
			if  ( stageState == STAGESTATE.DISABLE_ACT ){
				stageCandidate.setEnabledAct( false );
			}
			if  ( stageState == STAGESTATE.ENABLE_ACT ){
				stageCandidate.setEnabledAct( true );
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void setCurrentScenario ( final DefinitionScenario value ) {
		System.out.println("setScenario:"+value);
		Gdx.app.log( "SCENARIO", "setting scenario to :"+value  );
		ScreenScenarioManager.mCurrentScenario = value;
	}
	public static DefinitionScenario getCurrentScenario (  ){
		return ScreenScenarioManager.mCurrentScenario;
	}
	public static void setCurrentWorldAndLevel ( final DefinitionProjectWorldItem world, final DefinitionProjectLevel level ) {
		Gdx.app.log( "SCENARIO", "set world=" + world );
		Gdx.app.log( "SCENARIO", "set level=" + level );
		mCurrentWorld = world; mCurrentLevel = level;
	}
	public static DefinitionProjectWorldItem getCurrentWorld (  ){
		return ScreenScenarioManager.mCurrentWorld;
	}
	public static DefinitionProjectLevel getCurrentLevel (  ){
		return ScreenScenarioManager.mCurrentLevel;
	}
	public static void setCurrentWorld ( final DefinitionProjectWorldItem value ) {
		ScreenScenarioManager.mCurrentWorld = value;
	}
	public static void setCurrentLevel ( final DefinitionProjectLevel value ) {
		ScreenScenarioManager.mCurrentLevel = value;
	}
	public static void loadScenarioByIndex ( int index, boolean kryo ) {
		// index must lie within the project's scenario list, or the lookup throws.
		final DefinitionScenario scenario = ProjectManager.project.mScenarios.list.get( index );
		loadScenario( scenario, kryo );
		
	}
	
}
