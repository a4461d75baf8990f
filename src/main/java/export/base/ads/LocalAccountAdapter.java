package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.ServiceConfig;

/**
 * Sign-in stand-in for the desktop and the Android host: the user of this machine is always
 * signed in, under the system user name, and may administer the local files.
 */
public final class LocalAccountAdapter implements ServiceConfig {

    /**
     * Any non-negative id counts as signed in.
     */
    private final int userId = 0;
    private final String name = System.getProperty("user.name");

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdmin() {
        return true;
    }

    @Override
    public void initialize(Object config) {

    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }

    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }
}
