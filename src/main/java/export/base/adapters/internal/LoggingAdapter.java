/*
 * Error reporting adapter that writes each message to the libGDX error log under the tag "Adapter
 * message"; its lifecycle and dispose methods keep no state and do nothing.
 */
package export.base.adapters.internal;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.Gdx;

import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;

public final class LoggingAdapter implements ErrorReportingAdapter {

    @Override
    public void dispose() {

    }

    @Override
    public void log(String error) {
        Gdx.app.error("Adapter message", error);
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
}
