package axl.enums;

/**
 * Kinds of analytics hits; the names are also sent as event names.
 */
public enum ANALYTICS_EVENT_TYPE {
	SIMPLE_EVENT,
	SCREEN_VIEW,
	_IAP_PURCHASE_CANCEL
}
