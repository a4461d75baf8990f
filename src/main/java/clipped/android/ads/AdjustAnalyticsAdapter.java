/*
 * Sends a few game events to the Adjust SDK: in-app purchases with their revenue, social actions
 * and ad clicks. Each event's token is looked up by a fixed name (iap_purchase, social_facebook,
 * ad_click) in the current project's Adjust event map on every call, and a missing name means
 * nothing is sent. initialize starts the SDK with an app token from web services, and the resume
 * and pause hooks feed its session tracking; the other callbacks do nothing.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;

import clipped.android.platform.PlatformAdapter;
import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

public final class AdjustAnalyticsAdapter implements PlatformAdapter, AnalyticsAdapter {

    private final AdsHost services;
    private final Context context;

    /**
     * Keeps the context for AdjustConfig; the SDK itself starts only in initialize.
     */
    public AdjustAnalyticsAdapter(Context context, AdsHost services) {
        this.context = context;
        this.services = services;
    }



    @Override
    public final void onStart(AndroidApplication application) {
    }

    @Override
    public final void onResume(AndroidApplication application) {
        // Adjust counts sessions from matched resume and pause calls, so both must be forwarded
        // from the activity.
        Adjust.onResume();
    }

    @Override
    public final void onPause(AndroidApplication application) {
        Adjust.onPause();

    }

    @Override
    public final void onStop(AndroidApplication application) {

    }

    @Override
    public final void onDestroy(AndroidApplication application) {

    }

    @Override
    public final void onBackPressed(AndroidApplication application) {

    }

    @Override
    public final void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void trackPurchase(Transaction transaction) {
        try {
            // Read on each call rather than cached, so the map follows whichever project is
            // currently loaded.
            ObjectMap<String,String> adjustEvents = ProjectManager.getProject().getLogic().getAdjustEvents();
            if(adjustEvents.containsKey("iap_purchase")){
                AdjustEvent event = new AdjustEvent(adjustEvents.get("iap_purchase"));
                event.setRevenue(transaction.getPurchaseCost(), transaction.getPurchaseCostCurrency());
                Adjust.trackEvent(event);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public final void onPurchaseError(String message) {

    }

    @Override
    public final void onPurchaseCancel() {

    }

    @Override
    public final void recordOffer(String offerId) {

    }

    @Override
    public final void logSocialEvent(String action) {
        try {
            ObjectMap<String,String> adjustEvents = ProjectManager.getProject().getLogic().getAdjustEvents();
            if(adjustEvents.containsKey("social_facebook")){
                Adjust.trackEvent(new AdjustEvent(adjustEvents.get("social_facebook")));
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public final void logEvent(String eventName, Map<String, String> eventArgs, Array<String> order) {

    }

    @Override
    public final void trackEvent(String category, String action, String label, int value) {

    }

    @Override
    public final void setUserId(String userId) {

    }

    @Override
    public final void trackScreen(String screenName) {

    }

    @Override
    public final void initialize(Object object) {
        String APP_TOKEN = ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.adjust_apikey);
        AdjustConfig adjustConfig = new AdjustConfig(context, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setEventBufferingEnabled(true);
        Adjust.onCreate(adjustConfig);
    }

    @Override
    public final void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication application, boolean inEditor) {

    }

    @Override
    public final void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public final void dispose() {

    }

    @Override
    public final void onAdClicked(ADS_TYPES type, AdNetworkAdapter adapter) {
        try {
            ObjectMap<String,String> adjustEvents = ProjectManager.getProject().getLogic().getAdjustEvents();
            if(adjustEvents.containsKey("ad_click")){
                Adjust.trackEvent(new AdjustEvent(adjustEvents.get("ad_click")));
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public final void onAdLoaded(ADS_TYPES type, AdNetworkAdapter adapter) {

    }

    @Override
    public final void onAdFailedToLoad(ADS_TYPES type, AdNetworkAdapter adapter, String tag) {

    }

    @Override
    public final void onAdOpened(ADS_TYPES type, AdNetworkAdapter adapter) {
    }
}
