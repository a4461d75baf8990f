/*
 * Returns to a level list by loading the scenario at a fixed position of the project's scenario
 * list, chosen by the current world's index for worlds 0 to 4.
 */
package gamelogic.rondo;

import axl.actors.actions.ActorAction;
import game.core.ProjectManager;
import game.stages.ScreenScenarioManager;

public class RONDOActionBackToLevelLister extends ActorAction  {

	@Override
	public boolean act(float delta) {
		try{
			// A world not in the list gives -1, which matches no branch and loads nothing; any
			// exception, such as a missing list entry, is ignored and the action still completes.
			int indexOfTheWorld = ProjectManager.getProject().mWorlds.indexOf(ScreenScenarioManager.getCurrentWorld());
			if(indexOfTheWorld == 0) {
				ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(86),true);
			}
			if(indexOfTheWorld == 1) {
				ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(87),true);
			}
			if(indexOfTheWorld == 2) {
				ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(66),true);
			}
			if(indexOfTheWorld == 3) {
				ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(47),true);
			}
			if(indexOfTheWorld == 4) {
				ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(65),true);
			}
		}catch(Exception e){
			
		}
		return true;
	}

}
