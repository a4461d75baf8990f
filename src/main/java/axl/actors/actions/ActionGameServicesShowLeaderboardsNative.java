/*
 * Action that opens the game services list of all leaderboards through the export adapter and
 * completes on the same call. It needs no ID, so its editor has no fields beyond the base UI.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionGameServicesShowLeaderboardsNative extends ActorAction {

    @Override
    public boolean act(float delta) {
        GameApplication.instance.getExportAdapter().getGameServices().showLeaderboards();
        return true;
    }

    @Override
    public void createUI(Table table, Skin skin, EditorActor actor, EditorContext context) {
        // Only the base UI; no per-action settings exist.
        super.createUI(table, skin, actor, context);
    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }

}
