/*
 * After a successful level, loads the next level of the current world through a fixed scenario
 * with a transition; on the last level or outside the success scenario it does nothing.
 */
package gamelogic.rotato;

import axl.actors.actions.ActorAction;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioType;
import game.core.ProjectManager;
import game.stages.ScreenScenarioManager;

public class ROTATOActionNext extends ActorAction{

    @Override
    public boolean act(float delta) {
        if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS)) {
            DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
            DefinitionProjectLevel levelu=ScreenScenarioManager.getCurrentLevel();
            int lvlindexOf = world.levels.indexOf(levelu);
            // The next index must be inside the list: for the last of five levels, 4+1 is not
            // below 5, so nothing loads.
            if (lvlindexOf+1<world.levels.size()){
                DefinitionScenario definitionScenario = ProjectManager.getProject().mScenarios.find("2cb13c3a-accb-48b6-8ed9-3f1a5acdb426");
                ScreenScenarioManager.loadScenarioWithTransition(world, world.levels.get(lvlindexOf+1), definitionScenario, true);
            }
        }
        return true;
    }
}
