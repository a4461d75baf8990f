/*
 * Timer task that reloads the current scenario. It posts the work to the application with
 * Gdx.app.postRunnable, unloads the scenario through the stage manager using the given load mode,
 * and then reloads each of its stages from saves with restore always on. It does nothing when no
 * scenario is current.
 */
package game.stages;

import app.editor.EditorSettings;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.scenarios.ScenarioLoadMode;
import game.core.GameApplication;
import game.core.ProjectManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

public final class ScenarioRestartTask extends Timer.Task {

	final ScenarioLoadMode loadMode;

	public ScenarioRestartTask(ScenarioLoadMode loadMode) {
		this.loadMode = loadMode;
	}

	@Override
	public final void run() {

		// The restart happens inside the posted runnable, so it takes place later than this run()
		// call.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public final void run() {

				if (ProjectManager.isProjectReady()) {
					Gdx.app.log("SCENARIO", "restartScenario(" + loadMode + ")");
				}

				if (ScreenScenarioManager.mCurrentScenario != null) {

					// Kept in a local before unloading so the same definition can be applied again
					// afterwards.
					DefinitionScenario restartedScenario = ScreenScenarioManager.getCurrentScenario();

					GameApplication.instance.stageManager.unloadScenario(loadMode);

					// The scenario serves as its own load context here, whereas ScenarioLoadTask
					// receives a separate one.
					restartedScenario.onLoadStart(restartedScenario);

					ScreenScenarioManager.setCurrentScenario(restartedScenario);

					for (DefinitionScenarioStageOptions stageOption : restartedScenario.stagesInScenario) {

						// Auto-file stages reload from the current level's file and are skipped
						// when no level is set.
						if (stageOption.stageFilename.equalsIgnoreCase(EditorSettings.autoFile.name())) {

							if (ScreenScenarioManager.getCurrentLevel() == null) {
								continue;
							}
							ScreenScenarioManager.loadStageFromSave(
									ScreenScenarioManager.getCurrentLevel().fileSource.getFilename(), true,
									stageOption, -1)
									.setScenarioLoadIndex(
											ProjectManager.project.mScenarios.list.indexOf(restartedScenario));

						} else {

							ScreenScenarioManager.loadStageFromSave(stageOption.stageFilename, true,
									stageOption, -1)
									.setScenarioLoadIndex(
											ProjectManager.project.mScenarios.list.indexOf(restartedScenario));

						}

					}

					restartedScenario.onLoadEnd(restartedScenario);

				}

			}
		});

	}

}
