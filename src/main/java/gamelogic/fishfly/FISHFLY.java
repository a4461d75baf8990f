/*
 * Plugs a game into the ZaltaRo host by choosing which actor class to build for a saved object and
 * which stage class to build for a saved scene file. Objects tagged PLAYER_SHIP become
 * path-following FISHFLYActor instances, PLAYER_JUMP ones become FISHFLYActorJump, and all other
 * objects are left to the base class. A scene whose name contains "hud" gets a HUD stage, a scene
 * holding a player gets a FISHFLYStageSim kept in playingScene, and any other scene gets a plain
 * DestructibleStage. The back button shows one exit interstitial before it really quits.
 */
package gamelogic.fishfly;

import axl.actors.AnchoredActor;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.IAP_CONSTANTS;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class FISHFLY extends ZaltaRo{

	/**
	 * Set only when requestStageSimulation builds a stage holding a player, so it keeps the
	 * previous scene's value when a stage without a player is built.
	 */
	public transient FISHFLYStageSim playingScene;
	
	
	public FISHFLY(){
		// The tag and event enums below are handed to the base class here, before any actor or
		// stage is requested.
		tagClass=TAGS.class;
		eventClass=EVENTS.class;
	}

	@Override
	public AnchoredActor requestActor (float x, float y, ExplosionSaveable exp, DestructibleStage s){
		// Tags are matched without regard to case, so a saved tag of "player_ship" also builds a
		// FISHFLYActor.
		if(exp.actorTAG.equalsIgnoreCase(TAGS.PLAYER_SHIP.toString())){
			return new FISHFLYActor(x,y,exp,s);
		}
		if(exp.actorTAG.equalsIgnoreCase(TAGS.PLAYER_JUMP.toString())){
			return new FISHFLYActorJump(x,y,exp,s);
		}
	    return super.requestActor(x,y,exp,s);
	}

	@Override
	public void onLoadProjectKryo (ServiceRegistry register){
	    // Each player definition class is paired with a fixed integer id; the two ids must stay
	    // distinct from each other.
	    register.register(FISHFLYPlayerDefinition.class, 9523);
	    register.register(FISHFLYPlayerJumpDefinition.class, 9511);
	}

	@Override
	public void onRegisterUserComponents (Array<Class<? extends DefinitionComponent>> components){

	}

	@Override
	public void dispose (){
	    super.dispose();
	}

	@Override
	public Body spawnAdvancedParticle (ComponentSpawn component, AnchoredActor actor, DestructibleStage s, float x, float y){
		return super.spawnAdvancedParticle(component,actor,s,x,y);
	}

	@Override
	protected void configureStageClasses (ObjectMap<Integer, Class<?>> map){
	    // Key 2 is bound to FISHFLYStageSim so that stage type resolves to this game's stage
	    // class.
	    map.put(2, FISHFLYStageSim.class);
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig (){
	    // A default config with nothing set up for purchases.
	    return new PurchaseManagerConfig();
	}

	/**
	 * Makes the exit interstitial a one-time event: the first eligible back press only shows the
	 * ad, and every later one exits.
	 */
	private boolean interestialOnExitDisplayed=false;
	@Override
	public void onBackPressed (DestructibleStage stage){
		// On the main menu the press either shows the ad or exits; on any other scenario it loads
		// the project's autostart scenario, so back always leads to the start screen.
		if(ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.MAINMENU){
			boolean noAdsPurchased = ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
			// The ad is skipped, and the app exits at once, when it was already shown, when the
			// removeads flag is true in the config, or when no ads adapter exists.
			if(interestialOnExitDisplayed==false && noAdsPurchased==false && GameApplication.instance.getExportAdapter().getAdsAdapter()!=null) {
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()="+GameApplication.instance.getExportAdapter().getAdsAdapter());
				if(GameApplication.instance.getExportAdapter().getAdsAdapter()!=null) {
					GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial("onExit", false);
					interestialOnExitDisplayed=true;
				}
			}
			else {
				// Stages are cleared and batch state saved before Gdx.app.exit, so nothing is left
				// drawing while the app shuts down.
				ClippedApplication.instance.stageManager.clearAllStages();
				GameApplication.creating=true;
				ClippedBatchStatus.saveState();
				Gdx.app.exit();
			}
		}
		else ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()),true);
	}
	
	@Override
	public ScenarioStage requestStageSimulation (Savefile file, DefinitionScenarioStageOptions options){
		// The check is on a substring of the file name, so any file whose name merely contains
		// "hud" gets the HUD stage.
		if(file.filename.contains("hud")){
			return new FISHFLYStageSimulationHud(file,options) {
			      @Override
			      public boolean touchDown (int x, int y, int pointer, int button){
			    	  // All three stage variants share this touch rule: when the stage itself
			    	  // didn't take the touch, a left click in BRUSH edit mode (only outside
			    	  // player mode with strictProject set) paints with the brush at the touch
			    	  // point and reports the touch as handled.
			    	  boolean contains=super.touchDown(x,y,pointer,button);
			    	  if(!contains){
						if(GameApplication.instance.player==false && GameApplication.strictProject==true) {
							if(button==Input.Buttons.LEFT) {
								if(EditorSettings.getEditMode()==EDIT_MODE.BRUSH) {
					    			  playerBrushAt(x,y,true,false,false,true);
					    			  contains=true;
					    		}
						}
			    	  }
			      }
			      return contains;
			    }
			  };
		}
		else {
			// Scans every saved object for a player tag; one PLAYER_SHIP or PLAYER_JUMP object is
			// enough to choose the game stage.
			boolean foundPlayerActor=false;
			{
				for(ExplosionSaveable ez : file.mExplosions) {
					if(ez.actorTAG.equalsIgnoreCase(TAGS.PLAYER_SHIP.toString())) foundPlayerActor=true;
					foundPlayerActor|=ez.actorTAG.equalsIgnoreCase(TAGS.PLAYER_JUMP.toString()) ? true : foundPlayerActor;
				}
			}
			// With no player present, a plain DestructibleStage with the same brush touch rule is
			// returned and playingScene is left unchanged.
			if(foundPlayerActor) {
				playingScene=new FISHFLYStageSim(file,options) {
				      @Override
				      public boolean touchDown (int x, int y, int pointer, int button){
				    	  boolean contains=super.touchDown(x,y,pointer,button);
				    	  if(!contains){
							if(GameApplication.instance.player==false && GameApplication.strictProject==true) {
								if(button==Input.Buttons.LEFT) {
									if(EditorSettings.getEditMode()==EDIT_MODE.BRUSH) {
						    			  playerBrushAt(x,y,true,false,false,true);
						    			  contains=true;
						    		}
							}
				    	  }
				      }
				      return contains;
				    }
				  };
				return playingScene;
			}
			else return new DestructibleStage(file,options) {
			      @Override
			      public boolean touchDown (int x, int y, int pointer, int button){
			    	  boolean contains=super.touchDown(x,y,pointer,button);
			    	  if(!contains){
						if(GameApplication.instance.player==false && GameApplication.strictProject==true) {
							if(button==Input.Buttons.LEFT) {
								if(EditorSettings.getEditMode()==EDIT_MODE.BRUSH) {
					    			  playerBrushAt(x,y,true,false,false,true);
					    			  contains=true;
					    		}
						}
			    	  }
			      }
			      return contains;
			    }
			  };
		}
	}

	  @Override
	  public void onStartContactGenerator(GeneratorComponent component, BodySensor sensor1,
			  DestructibleStage stage1,  Contact contact,  BodySensor sensor2){
		  	
	  }
	  
	  @Override
	  public void onRewarded(String id, int ammount){
			
	  }
	  
	enum EVENTS{
		undefinedEvent
	}
	   
	public static enum TAGS{
		/**
		 * PLAYER_SHIP and PLAYER_JUMP decide both the actor class in requestActor and, through the
		 * scan in requestStageSimulation, the stage class.
		 */
		undefinedTag, PLAYER_SHIP, PLAYER_JUMP, HUD_LEFT, HUD_RIGHT
	}

}
