package axl.actors;

/**
 * Kind of an actor on the stage. DEFAULT actors come from the scene file, VIRTUAL actors are built
 * at run time (level buttons, enemies...) and are listed apart in the scene tree.
 */
public enum ActorType {
	VIRTUAL,
	DEFAULT
}
