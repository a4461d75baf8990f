package game.stages;

/**
 * Life cycle of a scenario as ScreenScenarioManager loads and unloads it.
 */
public enum ClippedStates {
	SCENARIO_LOADING,
	SCENARIO_LOADED,
	SCENARIO_UNLOADING,
	SCENARIO_UNLOADED
}
