/*
 * Does nothing: handle reports every event unhandled, and both UI builders add nothing to the
 * table.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActorNullListener implements  EventListener{

	@Override
	public boolean handle(Event event) {return false;}

	@Override
	public void createUI(Table table, Skin skin, EditorActor ela, EditorContext stage) {}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {}


}
