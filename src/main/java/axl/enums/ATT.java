package axl.enums;

/**
 * Action target: the given actor, the root of the given actor's stage, or the root of the virtual
 * stage of ScreenScenarioManager.
 */
public enum ATT {
	local,
	stage,
	virtual_stage
}
