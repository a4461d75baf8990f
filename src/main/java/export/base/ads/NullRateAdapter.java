/*
 * Rate adapter for platforms without a rating prompt: promptInstant writes an error to the libGDX
 * error log under the CLIP.2D tag, and promptScheduled and the lifecycle methods do nothing.
 */
package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.Gdx;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.RateAdapter;

/**
 * EMPTY ADAPTER
 */
public final class NullRateAdapter implements RateAdapter {

    @Override
    public void initialize(Object config) {

    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }

    @Override
    public void promptInstant() {

        Gdx.app.error("CLIP.2D", "Rate not available on current platform");
    }

    /**
     * The day and launch counts are ignored, so no prompt ever appears later.
     */
    @Override
    public void promptScheduled(int daysUntilPrompt, int launchesUntilPrompt) {

    }

    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }
}
