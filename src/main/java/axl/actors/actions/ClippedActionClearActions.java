/*
 * Removes all actions queued on the actor and ends at once.
 */
package axl.actors.actions;

public class ClippedActionClearActions extends ActorAction {
	@Override
	public String getGroupName() {
		return "Actor";
	}

	@Override
	public boolean act (float delta) {
		getActor().clearActions();
		return true;
	}
}
