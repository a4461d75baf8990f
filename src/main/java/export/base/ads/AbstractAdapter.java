/*
 * Base for ServiceUrlAdapter implementations that need neither lifecycle hook.
 */
package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.ServiceUrlAdapter;

/**
 * {@code AbstractAdapter} — a {@link ServiceUrlAdapter} base whose lifecycle
 * callbacks do nothing.
 */
public abstract class AbstractAdapter implements ServiceUrlAdapter {
    /**
     * Final, so subclasses cannot react to a loaded project.
     */
    @Override
    public final void onProjectLoaded(DefinitionProject project) {
    }

    /**
     * Not final, so a subclass may override it to run work once the registry has initialised.
     */
    @Override
    public void onAfterInitialize(AdapterRegistry registry, AdapterMarker launcher, ClippedApplication app, boolean inEditor) {
    }
}
