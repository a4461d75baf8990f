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
    public void setup(Object config) {

    }


    @Override
    public void configure(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }

    /**
     * Reports that rating is unavailable through the error log instead of showing anything.
     */
    @Override
    public void showRatePrompt() {

        Gdx.app.error("CLIP.2D", "Rate not available on current platform");
    }

    /**
     * Both counters are ignored, so they never trigger a prompt.
     */
    @Override
    public void setRateCounters(int threshold, int time) {

    }

    @Override
    public void setProject(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }
}
