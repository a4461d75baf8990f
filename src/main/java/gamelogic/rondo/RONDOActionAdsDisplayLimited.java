/*
 * An editor-configurable action that shows an interstitial ad only on every (cutOffCfg + 1)th run,
 * unless the remove-ads flag is set in the game config. The run counter is static, so all
 * instances of this action share it, and skipped runs can preload the ad when cacheIfNotLoaded is
 * on.
 */
package gamelogic.rondo;

import axl.actors.mesh.EditorContext;
import axl.actors.actions.ActorAction;
import axl.actors.EditorActor;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.SliderField;
import app.editor.TextValueField;
import app.editor.CheckBoxProperty;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.enums.IAP_CONSTANTS;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RONDOActionAdsDisplayLimited extends ActorAction{
	/**
	 * Static, so the count carries over between instances and levels.
	 */
	public static transient int triesCount = 0;
	@Deprecated
	public String bannermode = "banner_show";
	public int cutOffCfg = 0;
	boolean cacheIfNotLoaded = true;
	
	private String interestialAdID;
	
	@Override
	public String getGroupName() {
		return "Ads";
	}
	
	@Override
	public void createUI(Table root, Skin skin ,EditorActor actor, EditorContext editorScreen){
		super.createUI(root,skin,actor,editorScreen);
		
		new TextValueField("Additional param (eg.location)", root, skin){
			@Override
			protected void onSetValue(String value){
				super.onSetValue(value);
				interestialAdID = value; 
			}
			@Override
			protected String getValue(){
				return interestialAdID;
			}
		};
		
		new SliderField(root,skin,"Run every x times ( 0 to launch every time )",0,5,1) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				cutOffCfg = (int) value;
			}
			@Override
			public float getValue() {
				return cutOffCfg;
			}
		};
		new CheckBoxProperty(root,skin,"cacheIfNotLoaded"){
			@Override
			public void onSetValue(boolean value){
				super.onSetValue(value);
				cacheIfNotLoaded = value;
			}
			@Override
			public boolean getValue(){
				return cacheIfNotLoaded;
			}
		};
	}
	
	@Override
	public boolean act(float delta) {
		// With remove-ads bought, all of the logic is skipped, including the counter.
		if(ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(),false)==false){
				System.out.println("ADSCLIPPED.actionadsdisplay:mode:"+bannermode);
				// With cutOffCfg 2, runs one and two raise the counter to 1 and 2, and run three
				// finds 2 >= 2, shows the ad and resets; with 0 every run shows.
				if(triesCount >= cutOffCfg) {
					// no ads on the first four levels of the first world
					DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
					DefinitionProjectLevel level = ScreenScenarioManager.getCurrentLevel();
					if(world!=null && level!=null){
						int worldIndex = ProjectManager.getProject().mWorlds.indexOf(world);
						int levelIndex = world.levels.indexOf(level);
						// Levels 0 to 3 of the first world return here before the counter is
						// reset, so the next eligible level shows the ad at once.
						if(worldIndex == 0 && levelIndex < 4){
							return true;
						}
					}
					ClippedApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial(interestialAdID,cacheIfNotLoaded);
					triesCount = 0;
				}else{
					triesCount++;
					if(cacheIfNotLoaded){
						ClippedApplication.instance.getExportAdapter().getAdsAdapter().loadInterstitial(interestialAdID);
					}
				}
		}
		// Always reports completion, whether or not an ad was shown.
		return true;
	}
}
