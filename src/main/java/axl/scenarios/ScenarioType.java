package axl.scenarios;

/**
 * The role of a scenario in a game, read by ScreenScenarioManager and the game logics to decide
 * loaders, pauses and which stage classes to build.
 */
public enum ScenarioType {
	DEFAULT,
	MAINMENU,
	SELECT_WORLD,
	SELECT_LEVEL,
	GAMEPLAY0,
	GAMEPLAY0_PAUSE,
	GAMEPLAY0_SUCCESS,
	GAMEPLAY0_FAILURE,
	PAUSED_LOADER,
	TUTORIAL1,
	TRAILER0,
	TEST0
}
