package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.GameServicesAdapter;

/**
 * EMPTY ADAPTER
 */
public final class NullGameServicesAdapter implements GameServicesAdapter {

    @Override
    public void setup(Object config) {
    }


    @Override
    public void configure(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }


    @Override
    public void setProject(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }

    /**
     * Every call here is a no-op, so starting, stopping, event logging and user id changes leave
     * no trace.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void logEvent(String eventIdentifier) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setUserId(String id) {

    }

    /**
     * The duration is dropped along with the event identifier.
     */
    @Override
    public void logTimedEvent(String eventIdentifier, long millis) {

    }
}
