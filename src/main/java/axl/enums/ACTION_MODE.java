package axl.enums;

/**
 * How DefinitionActionsList runs its actions: one after another, all at once, or either of those
 * repeated forever.
 */
public enum ACTION_MODE {
	sequence,
	parallel,
	repeatsequence,
	repeatparallel
}
