/*
 * Action that asks the Facebook adapter to log out and completes on the same call.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionFacebookLogout extends ActorAction {

    @Override
    public String getGroupName() {
        return "Social";
    }

    @Override
    public boolean act(float delta) {
        // No callback is passed, so no action list can react to the logout result.
        GameApplication.instance.getExportAdapter().getFacebook().logout();
        return true;
    }

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        // No extra editor fields; only the base UI is built.
        super.createUI(table, skin, actor, context);

    }

}
