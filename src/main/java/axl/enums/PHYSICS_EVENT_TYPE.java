package axl.enums;

/**
 * Physics events fired on actors as EventSensorable: a contact begins or ends, or a body is
 * destroyed.
 */
public enum PHYSICS_EVENT_TYPE {
	onStartContact,
	onEndContact,
	onDestroyBody
}
