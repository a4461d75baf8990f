/*
 * Lets a boss level open only when the level at levelID in the episode lister has stars saved; on
 * success it stores levelID in RONDO.contexLevelIndex and returns true, otherwise it returns
 * false.
 */
package gamelogic.rondo;

import axl.actors.mesh.EditorContext;
import axl.actors.actions.ActorAction;
import game.core.ProjectManager;
import app.editor.IntValueField;
import game.stages.ScreenScenarioManager;
import axl.actors.EditorActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class RONDOActionBossLevelUnlock extends ActorAction {
	public int levelID=-1;
	@Override
	public boolean act(float delta) {
		try{
			// The -1 default, or any index up to 0, never succeeds.
			if(levelID<=0)return false;
			// Pobieranie danych o gwiazdkach
			 RONDOComponentLevelLister3StarsBis component = (RONDOComponentLevelLister3StarsBis) getActor().getStage().getRoot().findActorByTag(RONDO.TAGS.LEVEL_LISTER_EPISODE_PATH.toString()).mExplosionSaveable.findComponent(RONDOComponentLevelLister3StarsBis.class);
			 RONDOActorButtonLevelListerBis levelButton = (RONDOActorButtonLevelListerBis) component.getActorsArray().get(levelID);
			 String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(), levelButton.getLevel());
			 int stars = ProjectManager.project.getLogic().getConfig().getNumber(key);
			// The star count comes from the same per-world key the level buttons read.
			if(stars==0)return false;
		}catch(Exception e){
			// zwracamy nie-true
			return false;
		}

		RONDO.contexLevelIndex = levelID;
		return true;
	}
	@Override
	public void createUI(Table group, Skin skin ,EditorActor actor, EditorContext screen){
		super.createUI(group, skin, actor,screen);
		new IntValueField("index",group,skin){
			@Override
			protected Integer getValue() {return levelID;}
			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				levelID = value;
			}
		};
	}

}
