/*
 * Action that asks the game services adapter to log in and completes on the same call, without
 * waiting for or reporting the login result.
 */
package axl.actors.actions;

import game.core.GameApplication;
import export.base.adapters.internal.GameServicesAdapter;

public class ActionGameServicesLogin extends ActorAction {

    @Override
    public String getGroupName() {
        return "Game Services";
    }

    @Override
    public boolean act(float delta) {
        GameServicesAdapter adapter = GameApplication.instance.getExportAdapter().getGameServices();
        getActor().getStage();
        // No callback is given, so action lists cannot react to whether the login succeeded.
        adapter.login();
        return true;
    }

}
