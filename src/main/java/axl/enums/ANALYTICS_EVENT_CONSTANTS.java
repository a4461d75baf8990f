package axl.enums;

/**
 * Parameter names of analytics events; toString() gives the key that is sent.
 */
public enum ANALYTICS_EVENT_CONSTANTS {
	LEVEL_FILENAME,
	WORLD_NAME,
	LEVEL_NAME,
	LEVEL_ID
}
