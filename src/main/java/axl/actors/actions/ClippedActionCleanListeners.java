/*
 * Removes all listeners from the actor and ends at once.
 */
package axl.actors.actions;

public class ClippedActionCleanListeners extends ActorAction {

	@Override
	public String getGroupName() {
		return "Actor";
	}

	@Override
	public boolean act(float delta) {
		getActor().clearListeners();
		return true;
	}

}
