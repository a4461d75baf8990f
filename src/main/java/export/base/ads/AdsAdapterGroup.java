/*
 * Puts several ad network adapters behind one. Show calls try adapters in the order they were
 * added, stop at the first that shows an ad, and log analytics events through the application's
 * export adapter. Readiness and enabled checks stop at the first adapter that answers true. Load,
 * banner and lifecycle calls go to every adapter. findAdUnit is a separate static lookup over the
 * loaded project's declared ad units.
 */
package export.base.ads;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;

/**
 * {@code AdsAdapterGroup} — aggregates several {@link AdNetworkAdapter}s and
 * dispatches show/cache calls across the registered adapters.
 */
public abstract class AdsAdapterGroup implements AdNetworkAdapter {
    /**
     * The order of addAdapter calls sets the priority for show calls. Duplicates are kept, so an
     * adapter added twice receives every forwarded call twice.
     */
    protected Array<AdNetworkAdapter> adapters = new Array<>();

    /**
     * Starts at 0, so the first showRewarded call logs no "none" event.
     */
    int rewardedCalls = 0;

    /** Looks up the {@link AdUnitConfig} for a location+network+type from the project logic. */
    public static AdUnitConfig findAdUnit(String location, ADS_NETWORKS ads_networks, ADS_TYPES types) {
        // Filled fresh on each call, so the lookup reflects the project loaded now.
        ObjectMap<String, AdUnitConfig> adUnits = new ObjectMap<>();
        ProjectManager.getProject().getLogic().getDeclaredAdUnits(adUnits);
        for (AdUnitConfig au : adUnits.values()) {
            // Location matches ignoring case, while network and type must be the same enum
            // constants. If several units match, ObjectMap's iteration order decides which one is
            // returned.
            if (au.getLocation().equalsIgnoreCase(location) && au.getNetwork() == ads_networks && au.getType() == types) {
                return au;
            }
        }
        return null;
    }

    public final void addAdapter(AdNetworkAdapter adapter) {
        this.adapters.add(adapter);
    }

    /** Shows an interstitial from the first adapter that displays one. */
    @Override
    public final boolean showInterstitial(Object at, boolean cacheIfNotReady) {
        if (at == null) {
            throw new GdxRuntimeException("Location is null!!!! ");
        }

        boolean targetShown = false;

        // Logged on every call, before any adapter is asked, even when none shows an ad.
        ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent("dostawa_rzeczywistaproba", "wszyscy_dostawcy", at.toString(), 0);

        for (AdNetworkAdapter a : adapters) {
            // Once an adapter returns true, the ones after it are not asked. An empty list gives
            // false.
            boolean done = a.showInterstitial(at, cacheIfNotReady);
            if (done) {
                String placeId = a.getPlacementId();
                ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent("dostawa_interestial", "" + placeId, at.toString(), 0);
                targetShown = true;
                break;
            }
        }
        return targetShown;
    }

    /** Shows a rewarded ad from the first adapter that displays one at {@code at}. */
    @Override
    public final boolean showRewarded(Object at, boolean cacheIfNotReady) {
        if (at == null) {
            throw new GdxRuntimeException("Location is null!!!! ");
        }

        boolean targetShown = false;

        boolean anyReady = false;
        for (AdNetworkAdapter a : adapters) {
            boolean ready = a.isRewardedReady(at.toString(), cacheIfNotReady);
            // Same as anyReady || ready: it turns true at the first allowing adapter
            // and stays true. Every adapter is still queried.
            anyReady = anyReady || !ready ? anyReady : ready;
        }

        // The first call ever logs neither event. On a later call, "none" is logged when no
        // adapter was ready, and the other event when at least one was.
        if (rewardedCalls > 0 && !anyReady) {
            ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent("dostawa_rewarded", "none", at.toString(), 0);
        }
        if (rewardedCalls > 0 && anyReady) {
            ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent("dostawa_rewarded", "none or loading", at.toString(), 0);
        }
        // Counts calls, whether or not an ad is shown.
        rewardedCalls++;

        for (AdNetworkAdapter a : adapters) {
            // An adapter's showRewarded may itself display the ad, so the loop stops at the first true.
            boolean done = a.showRewarded(at, cacheIfNotReady);
            if (done) {
                String placeId = a.getPlacementId();
                ClippedApplication.instance.getExportAdapter().getAnalytics().trackEvent("dostawa_rewarded", "" + placeId, at.toString(), 0);
                targetShown = true;
                break;
            }
        }
        return targetShown;
    }

    @Override
    public final void initialize(Object at) {
        for (AdNetworkAdapter a : adapters) {
            a.initialize(at);
        }
    }

    @Override
    public final void onAfterInitialize(AdapterRegistry registry, AdapterMarker launcher, ClippedApplication app, boolean inEditor) {
        for (AdNetworkAdapter a : adapters) {
            a.onAfterInitialize(registry, launcher, app, inEditor);
        }
    }

    @Override
    public final void onProjectLoaded(DefinitionProject project) {
        for (AdNetworkAdapter a : adapters) {
            a.onProjectLoaded(project);
        }
    }

    /**
     * Afterwards the group is empty: show calls return false and forwarding calls do nothing until
     * adapters are added again.
     */
    @Override
    public void dispose() {
        for (AdNetworkAdapter a : adapters) {
            a.dispose();
        }
        adapters.clear();
    }

    @Override
    public final void loadInterstitial(String placementId) {
        for (AdNetworkAdapter a : adapters) {
            a.loadInterstitial(placementId);
        }
    }

    @Override
    public final void loadRewarded(String id) {
        for (AdNetworkAdapter a : adapters) {
            a.loadRewarded(id);
        }
    }

    @Override
    public final boolean isRewardedReady(String at, boolean cacheIfNotReady) {
        // Returns at the first adapter that answers true, so later adapters are not queried. The
        // readiness pass in showRewarded queries them all.
        boolean targetAllowed = false;
        for (AdNetworkAdapter a : adapters) {
            boolean lookedAllowed = a.isRewardedReady(at, cacheIfNotReady);
            targetAllowed = targetAllowed || lookedAllowed;
            if (targetAllowed) {
                return targetAllowed;
            }
        }
        return targetAllowed;
    }

    @Override
    public final boolean isEnabled(String at) {
        // Stops at the first enabled adapter. An empty list gives false.
        boolean targetEnabled = false;
        for (AdNetworkAdapter a : adapters) {
            boolean lookedEnabled = a.isEnabled(at);
            targetEnabled = targetEnabled || lookedEnabled;
            if (targetEnabled) {
                return targetEnabled;
            }
        }
        return targetEnabled;
    }

    @Override
    public final void setBannerVisible(String at, boolean enabled) {
        // Sent to every adapter, with no early stop.
        for (AdNetworkAdapter a : adapters) {
            a.setBannerVisible(at, enabled);
            a.isEnabled(at);
        }
    }
}
