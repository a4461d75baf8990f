/*
 * Groups several ad-network adapters under one adapter and forwards each Android lifecycle event
 * to every member of the inherited adapters list, in list order. Members are cast to
 * PlatformAdapter, so each one must implement it or the cast throws ClassCastException. The
 * AdNetworkAdapter ad calls come from the parent group class; this class adds the lifecycle
 * fan-out and its own id and network.
 */
package clipped.android.ads;

import android.content.Intent;

import axl.enums.ADS_NETWORKS;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;
import export.base.ads.AdsAdapterGroup;
import export.base.adapters.internal.AdNetworkAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;

public final class MultiAdsAdapter extends AdsAdapterGroup
        implements PlatformAdapter, AdNetworkAdapter {

    private final AdsHost services;
    private final GameLauncher launcher;
    public MultiAdsAdapter(AdsHost services, GameLauncher launcher) {
        this.services = services;
        this.launcher = launcher;
    }

    @Override
    public final void onStart(AndroidApplication application) {

        // An empty adapters list makes each of these hooks a no-op.
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onStart(application);
        }
    }

    @Override
    public final void onResume(AndroidApplication application) {
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onResume(application);
        }
    }

    @Override
    public final void onPause(AndroidApplication application) {
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onPause(application);
        }
    }

    @Override
    public final void onStop(AndroidApplication application) {
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onStop(application);
        }
    }

    @Override
    public final void onDestroy(AndroidApplication application) {
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onDestroy(application);
        }
    }

    @Override
    public final void onBackPressed(AndroidApplication application) {
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onBackPressed(application);
        }
    }

    @Override
    public final void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {
        // The request code, result code and intent go to every member unchanged.
        for (AdNetworkAdapter b : super.adapters) {
            ((PlatformAdapter) b).onActivityResult(application,requestCode,resultCode,data);
        }
    }

    @Override
    public final String getPlacementId() {
        return "adapter.ads.multiads";
    }

    @Override
    public final ADS_NETWORKS getNetwork() {
        // undefined, because the group stands for several networks rather than one.
        return ADS_NETWORKS.undefined;
    }

}
