/*
 * An actor action whose act returns false on every call and changes nothing.
 */
package app.editor;

import axl.actors.actions.ActorAction;

 public class NoOpAction  extends ActorAction{
	@Override
	public boolean act(float delta) {
		return false;
	}
}
