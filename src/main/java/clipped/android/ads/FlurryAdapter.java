/*
 * Sends analytics to the Flurry SDK, and also reports completed purchases to Chartboost's
 * analytics. initialize must run before any event, because it reads the Flurry API key from the
 * host's web services and starts the agent. onStart and onStop open and close a Flurry session
 * around each visible period of the activity. Events, screen views and purchase outcomes are
 * turned into string maps and logged by name. Ad callbacks, social events and offers do nothing.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import axl.enums.ANALYTICS_EVENT_TYPE;
import axl.enums.ClippedWebServicesConstants;
import clipped.android.platform.PlatformAdapter;
import clipped.android.services.DeviceIdentity;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.ads.AdapterRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAdapter implements PlatformAdapter, AnalyticsAdapter {

	private final Context context;

	private final AdsHost services;

	/**
	 * Packs the four arguments under fixed keys into one "EVENT" entry. The value is stored as
	 * text, so 5 becomes "5".
	 */
	@Override
	public void trackEvent(String category, String action,String label, int value) {
		Map<String, String> metrics = new HashMap<String, String>();
		metrics.put("category", category);
		metrics.put("action", action);
		metrics.put("label", label);
		metrics.put("value", value+"");
		FlurryAgent.logEvent("EVENT", metrics);
	}

	@Override
	public void setUserId(String id) {
		FlurryAgent.setUserId(id);
	}

	@Override
	public void trackScreen(String screenName) {
		// Counts a page view, then logs an event named after SCREEN_VIEW whose single parameter,
		// under that same name, holds the screen name.
		FlurryAgent.onPageView();
		Map<String, String> params = new HashMap<String, String>();
		params.put(ANALYTICS_EVENT_TYPE.SCREEN_VIEW.toString(), screenName);	
	    FlurryAgent.logEvent(ANALYTICS_EVENT_TYPE.SCREEN_VIEW.toString(), params);
	}

	public FlurryAdapter(Context context, AdsHost services) {
		this.context = context;
		this.services=services;
	}

	@Override
	public void initialize(Object data) {
		String apiKey=services.getWebServices().getServiceUrl(ClippedWebServicesConstants.flurry_apikey);

		// Logging is switched off before init so the setting applies from the start.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(context, apiKey);
		
		// A failure to read the device id is swallowed so initialization still completes; the user
		// id is simply left unset.
		try{
			FlurryAgent.setUserId(DeviceIdentity.getId(context));
		}catch(Exception e){}
	}

	@Override
	public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker marker,final ClippedApplication game,boolean inEditor) {
	}	 

	@Override
	public void onProjectLoaded(DefinitionProject project) { }

	@Override
	public void dispose() {
	}

	@Override 
	public void onAdClicked(ADS_TYPES type, AdNetworkAdapter adapter) { }
	@Override 
	public void onAdFailedToLoad(ADS_TYPES type, AdNetworkAdapter adapter,String tag) { }
	@Override 
	public void onAdLoaded(ADS_TYPES type, AdNetworkAdapter adapter) { }
	@Override 
	public void onAdOpened(ADS_TYPES type, AdNetworkAdapter adapter) { }

	@Override
	public void onStart(final AndroidApplication androidApplication) { 
		FlurryAgent.onStartSession(androidApplication);
	}

	@Override
	public void onResume(AndroidApplication androidApplication) { }

	@Override
	public void onPause(AndroidApplication androidApplication) { }

	@Override
	public void onStop(AndroidApplication androidApplication) { 
		FlurryAgent.onEndSession(androidApplication);
	}

	@Override
	public void onRestart(AndroidApplication androidApplication) { }

	@Override
	public void onDestroy(AndroidApplication androidApplication) { }

	@Override
	public void onActivityResult(final AndroidApplication androidApplication, int requestCode, int resultCode, Intent data) { }


	/**
	 * Logs an "IAP" event with product, order, cost and currency. Cost and currency are appended
	 * to an empty string, so a null currency is logged as the text "null". The same transaction,
	 * including its data and signature, is then reported to Chartboost as a Google Play purchase.
	 */
	@Override
	public void trackPurchase(Transaction transaction) {
		Map<String, String> metrics = new HashMap<String, String>();
		metrics.put("payment_action", "purchase_complete");
		metrics.put("product_id", transaction.getIdentifier());
		metrics.put("order_id", transaction.getOrderId());
		metrics.put("cost", transaction.getPurchaseCost()+"");
		metrics.put("cur", transaction.getPurchaseCostCurrency()+"");
		FlurryAgent.logEvent("IAP", metrics);

		CBAnalytics.trackInAppGooglePlayPurchaseEvent(transaction.getIdentifier(), transaction.getOrderId(),
				String.valueOf(transaction.getPurchaseCost()), transaction.getPurchaseCostCurrency(),
				transaction.getIdentifier(), transaction.getTransactionData(),
				transaction.getTransactionDataSignature());

	}  

	@Override
	public void onPurchaseError(String errorData) {
		Map<String, String> metrics = new HashMap<String, String>();
		metrics.put("payment_action", "purchase_error");
		metrics.put("error_data", errorData);

		FlurryAgent.logEvent("IAP", metrics);
	}

	/**
	 * A cancellation carries no parameters; the event is identified only by the enum's name.
	 */
	@Override
	public void onPurchaseCancel() {
		FlurryAgent.logEvent(ANALYTICS_EVENT_TYPE._IAP_PURCHASE_CANCEL.toString());		
	}

	@Override
	public void logSocialEvent(String message) {    	
	}

	@Override
	public void recordOffer(String offerId) {		
	}

	/**
	 * values is passed to Flurry unchanged as the event's parameters.
	 */
	@Override
	public void logEvent(String eventName, Map<String, String> values,	Array<String> order) {		
		FlurryAgent.logEvent(eventName, values);
	}

}
