/*
 * Action that looks up the fan page entry from the web services adapter and asks the Facebook
 * adapter to open it.
 */
package axl.actors.actions;

import game.core.GameApplication;
import axl.enums.ClippedWebServicesConstants;

public class ActionFacebookNativeOpen extends ActorAction {

    @Override
    public String getGroupName() {
        return "Social";
    }

    @Override
    public boolean act(float delta) {
        // The value comes from the service configuration, not from a field of this action, so it
        // cannot be set per action in the editor.
        String url = GameApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.facebook_fanpage_id);
        GameApplication.instance.getExportAdapter().getFacebook().openUrl(url);
        return true;
    }

}
