package axl.enums;

/**
 * What happens to the stages behind a stage that is loaded or removed: nothing, or their act is
 * switched on or off.
 */
public enum STAGESTATE {
	NO_CHANGE,
	ENABLE_ACT,
	DISABLE_ACT
}
