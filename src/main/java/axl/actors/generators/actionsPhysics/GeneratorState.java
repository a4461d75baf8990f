package axl.actors.generators.actionsPhysics;

/**
 * Run state of a generator component; a STOPPED generator only acts when it is set to act while
 * stopped.
 */
public enum GeneratorState {
	RUNNING,
	STOPPED
}
