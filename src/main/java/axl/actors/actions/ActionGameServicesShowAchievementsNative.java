/*
 * Action that opens the game services achievements screen through the export adapter and completes
 * on the same call.
 */
package axl.actors.actions;

import game.core.GameApplication;

public class ActionGameServicesShowAchievementsNative extends ActorAction {

    @Override
    public boolean act(float delta) {
        // The screen is shown by the platform adapter; this action does not wait for it to close.
        GameApplication.instance.getExportAdapter().getGameServices().showAchievements();
        return true;
    }

    @Override
    public String getGroupName() {
        return "Game Services";
    }

}
