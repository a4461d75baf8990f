package axl.scenarios;

/**
 * Which stages ScreenScenarioManager.unloadScenario disposes: all but the loader, only the HUD
 * stages, or none.
 */
public enum ScenarioLoadMode {
	CLEAR_ALL,
	CLEAR_STAGES_HUD,
	CLEAR_PAUSES,
	NO_CLEAR
}
