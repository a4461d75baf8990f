/*
 * Implements the editor event listener as a no-op: both UI hooks add nothing, and handle returns
 * false for every event.
 */
package gamelogic.catchthedragon;

import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DragonStageEventListener implements EventListener {
    @Override
    public void onCreateUI(Table ui, Skin skin, boolean isPointEditor) {
    }

    @Override
    public void createUI(Table ui, Skin skin, EditorActor gameActor, EditorContext context) {
    }

    @Override
    public boolean handle(Event event) {
        return false;
    }
}
