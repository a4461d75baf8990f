package export.base.adapters.internal;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.utils.Disposable;

import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;

public interface Adapter extends Disposable {

    /***
     * notifies the adapter about the current project associated with this clipped
     *  instance
     */
    void onProjectLoaded(DefinitionProject project);


    /**
     * inEditor tells the adapter it runs inside the editor; parent is only a marker with no
     * methods.
     */
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor);


    /**
     * The config is untyped; each adapter must cast it to what it expects.
     */
    public void initialize(Object config);



}
