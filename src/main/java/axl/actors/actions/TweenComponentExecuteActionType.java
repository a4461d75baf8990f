package axl.actors.actions;

/**
 * Which components of the actor a component action applies to: all of them, or only those whose
 * UUIDs were selected in the editor.
 */
public enum TweenComponentExecuteActionType {
	ALL_COMPONENTS,
	SELECTED
}
