/*
 * Adapter built on AbstractAdapter that overrides its lifecycle hooks and dispose as no-ops and
 * answers every service URL lookup with null.
 */
package export.base.ads;

import game.core.ClippedApplication;
import axl.enums.ClippedWebServicesConstants;

import export.base.adapters.api.AdapterMarker;

/**
 * EMPTY ADAPTER
 */
public final class NullRewardedAdapter extends AbstractAdapter {

    @Override
    public void initialize(Object config) {

    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }


    @Override
    public String getServiceUrl(ClippedWebServicesConstants endpoint) {
        // Callers get null for every endpoint and must check it before use.
        return null;
    }

    @Override
    public void dispose() {

    }



}
