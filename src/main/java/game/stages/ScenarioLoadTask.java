/*
 * Timer task that switches to a given scenario. It notifies the scenario that loading starts,
 * makes it current, records the world and level, loads each listed stage from its save, tags each
 * stage with the scenario's position in the project list, and then signals that loading ended. A
 * null scenario clears the current scenario and loads nothing. Stages named after the auto file
 * are loaded from the level's file instead, and are skipped when no level is given.
 */
package game.stages;

import app.editor.EditorSettings;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

public final class ScenarioLoadTask extends Timer.Task {

	/**
	 * May be null, which clears the current scenario.
	 */
	final DefinitionScenario scenarioToApply;

	private final DefinitionProjectWorldItem worldItem;
	private final DefinitionProjectLevel level;

	/**
	 * Not final because run() forces it to true in the player.
	 */
	private boolean restoreOnLoad;
	/**
	 * Passed to both onLoadStart and onLoadEnd of the scenario being applied.
	 */
	private final DefinitionScenario loadContext;

	public ScenarioLoadTask(DefinitionScenario loadContext, DefinitionScenario scenarioToApply,
			DefinitionProjectWorldItem worldItem, DefinitionProjectLevel level, boolean restoreOnLoad) {
		this.scenarioToApply = scenarioToApply;
		this.worldItem = worldItem;
		this.level = level;
		this.restoreOnLoad = restoreOnLoad;
		this.loadContext = loadContext;

	}

	@Override
	public final void run() {
		// In the player, stages are always restored from their saves, whatever the constructor was
		// given.
		if (ClippedApplication.instance.player) {
			restoreOnLoad = true;
		}

		if (ProjectManager.isProjectReady() && scenarioToApply != null) {
			Gdx.app.log("SCENARIO",
					"loadScenario :" + scenarioToApply + ", context scenarioToApply.loadMode="
							+ scenarioToApply.loadMode);
		}

		if (scenarioToApply != null) {
			scenarioToApply.onLoadStart(loadContext);
		}

		// Called even for null, so a null scenario still replaces whatever scenario was current.
		ScreenScenarioManager.setCurrentScenario(scenarioToApply);

		if (scenarioToApply != null) {

			ScreenScenarioManager.setCurrentWorldAndLevel(worldItem, level);

			// Stages load in the order they appear in the scenario's list.
			for (DefinitionScenarioStageOptions stageOptions : scenarioToApply.stagesInScenario) {

				if (stageOptions.stageFilename.equalsIgnoreCase(EditorSettings.autoFile.name())) {

					if (level != null) {
						// The scenario's position in the project list is looked up again for each
						// stage loaded.
						ScreenScenarioManager.loadStageFromSave(level.fileSource.getFilename(),
								restoreOnLoad, stageOptions, -1)
								.setScenarioLoadIndex(ProjectManager.project.mScenarios.list.indexOf(scenarioToApply));

					}

				} else {
					ScreenScenarioManager.loadStageFromSave(stageOptions.stageFilename, restoreOnLoad,
							stageOptions, -1)
							.setScenarioLoadIndex(ProjectManager.project.mScenarios.list.indexOf(scenarioToApply));
				}

			}

			// Runs only after every listed stage has been loaded.
			scenarioToApply.onLoadEnd(loadContext);

		}

		// Logging only, and the player skips it.
		if (ScreenScenarioManager.mCurrentScenario != null && !GameApplication.instance.player) {
			for (DefinitionScenarioStageOptions element : ScreenScenarioManager.mCurrentScenario.stagesInScenario) {

				if (ProjectManager.isProjectReady()) {
					Gdx.app.log("SCENARIO", "scenario loaded:" + element);
				}

			}

		}

	}

}
