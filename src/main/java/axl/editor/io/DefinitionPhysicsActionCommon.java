package axl.editor.io;

/**
 * When a physics contact action runs: on the start and/or the end of a contact, at most the given
 * number of times (-1 for no limit), and whether the generator's actions share one contact count.
 */
public class DefinitionPhysicsActionCommon extends _SharedDefinition {

	public boolean executeOnStartContact = true;
	public boolean executeOnEndContact = false;

	public int executeOnStartContactCount = -1;
	public int executeOnEndContactCount = -1;

	public boolean sharedContacts = false;

	public DefinitionPhysicsActionCommon() {
		super();
	}

}
