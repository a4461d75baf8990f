package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.Gdx;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.PreferencesAdapter;

/**
 * EMPTY ADAPTER
 */
public final class NullShareAdapter implements PreferencesAdapter {

    @Override
    public void initialize(Object config) {

    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }

    /**
     * Reports that sharing is unavailable through the error log, with the text that would have
     * been shared.
     */
    @Override
    public void shareResult(String text, boolean printScreen) {
        Gdx.app.error("CLIP.2D", "Share not available on current platform: " + text + ", screenshot=" + printScreen);
    }

    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }
}
