package axl.enums;

/**
 * Where an effect is placed: at the x and y set in the editor (stage coordinates), or at the
 * origin of the actor running the action.
 */
public enum ClipTarget {
	stageXY,
	localActor
}
