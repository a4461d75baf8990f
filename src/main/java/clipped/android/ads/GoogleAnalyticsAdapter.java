/*
 * Maps the game's analytics interface onto a Google Analytics tracker created from a tracking id
 * in the web services table. Event-style calls (logEvent, purchase outcomes and ad callbacks)
 * funnel into trackEvent. trackScreen, setUserId and the ecommerce part of trackPurchase build
 * screen-view hits directly. The device and session ids are fetched fresh each time a hit is
 * built. Activity start and stop are reported to the analytics singleton; the other lifecycle
 * callbacks, recordOffer and logSocialEvent do nothing.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import axl.enums.ClippedWebServicesConstants;

import clipped.android.platform.PlatformAdapter;
import clipped.android.services.ServicesDevice;
import clipped.android.services.ServicesSession;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.ads.AdapterRegistry;

import java.util.Map;

/**
 * Sends game, purchase and ad events to one Google Analytics tracker. Every event goes through
 * trackEvent, which tags it with the device id as custom dimension 1 and the session id as
 * dimension 2.
 */
public final class GoogleAnalyticsAdapter implements PlatformAdapter, AnalyticsAdapter {
	
	/**
	 * Kept for the device and session lookups made on every hit; dispose sets it to null.
	 */
	private Context context;
	/**
	 * All hits go through this one tracker, and values stored on it with set() stay on every later
	 * hit.
	 */
	private Tracker tracker;
	
	public GoogleAnalyticsAdapter(AdsHost root, Context context) {
		this.context = context;
		// getInstance returns the process-wide GoogleAnalytics object, which is shared with any
		// other caller.
		analytics = GoogleAnalytics.getInstance(this.context);
		// Queued hits are dispatched every 60 seconds, and setDryRun(false) lets hits actually
		// reach the service.
		analytics.setLocalDispatchPeriod(60);
		analytics.setDryRun(false);

		// This runs inside AdsHost's constructor, after its config adapter is set. The tracking
		// id is read from the web services table.
		tracker = analytics.newTracker(root.getWebServices().getServiceUrl(ClippedWebServicesConstants.googleanalytics_ga_tracking_id));
	}

	/**
	 * Nulls the context and tracker, so no sending method may run after dispose. analytics stays
	 * set because it is final.
	 */
	@Override
	public void dispose() {
		context = null;
		tracker = null;
	}

	@Override
	public void initialize(Object settings) {}

	@Override
	public void onAfterInitialize(AdapterRegistry registry, AdapterMarker adapterMarker, ClippedApplication game, boolean inEditor) {}


	@Override
	public void logEvent(String action, Map<String, String> parameters, Array<String> optionalMetrics) {
		// Worked example: action "level", optionalMetrics ["mode","result"] and parameters
		// {mode=hard, result=win} give category "level", action "hard", label "win" and value 0.
		// With no metrics the defaults "noAction" and "noLabel" are used. A metric name missing
		// from parameters yields null.
		String category = action;
		String eventType = optionalMetrics.size > 0 ? parameters.get(optionalMetrics.get(0)) : "noAction";
		String comment = optionalMetrics.size > 1 ? parameters.get(optionalMetrics.get(1)) : "noLabel";
		int score = 0;
		trackEvent(category, eventType, comment, score);
	}

	@Override
	public void onProjectLoaded(DefinitionProject project) {}

	@Override
	public void trackEvent(final String category, final String eventType, final String comment, final int score) {
		// Both ids are looked up again on every call rather than cached.
		String sessionId = ServicesSession.sessionInfo(context, null);
		String deviceId = ServicesDevice.deviceInfo(context);

		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(eventType)
				.setCustomDimension(1, deviceId)
				.setCustomDimension(2, sessionId)
				.setLabel(comment)
				.setValue(score)
				.build());
	}

	@Override
	public void setUserId(String userId) {
		String sessionId = ServicesSession.sessionInfo(context, null);
		String deviceId = ServicesDevice.deviceInfo(context);

		// &uid is the user id field. Setting it on the tracker attaches it to this hit and every
		// later one, and the screen view sent here carries it out immediately.
		tracker.set("&uid", userId);
		tracker.send(new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(1, deviceId)
				.setCustomDimension(2, sessionId)
				.build());

	}

	//<editor-fold desc="play services">
	final GoogleAnalytics analytics;

	/**
	 * Start and stop reports let the analytics library track activity visits; the other lifecycle
	 * hooks are left empty.
	 */
	@Override
	public void onStart(AndroidApplication application) {
		analytics.reportActivityStart(application);
	}

	@Override
	public void onResume(AndroidApplication application) {
	}

	@Override
	public void onPause(AndroidApplication application) {
	}

	@Override
	public void onStop(AndroidApplication application) {
		analytics.reportActivityStop(application);
	}

	@Override
	public void onDestroy(AndroidApplication application) {
	}

	@Override
	public void onBackPressed(AndroidApplication application) {
	}

	@Override
	public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void trackPurchase(Transaction transaction) {
		String category = "IAP";
		// The event action embeds the product identifier, for example "purchase-coins_100".
		String eventType = "purchase-" + transaction.getIdentifier();
		String comment = "";
		int score = 0;
		trackEvent(category, eventType, comment, score);

		// The purchase cost is treated as hundredths of the currency unit, so a cost of 199
		// becomes a price and revenue of 1.99.
		Product product = new Product()
				.setId("P12345")
				.setName(transaction.getIdentifier())
				.setPrice(transaction.getPurchaseCost() / 100.0)
				.setQuantity(1);
		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(transaction.getOrderId())
				.setTransactionRevenue(transaction.getPurchaseCost() / 100.0);
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);

		// &cu sets the currency code on the tracker before the ecommerce hit is sent, and it stays
		// set for later hits too.
		tracker.set("&cu", transaction.getPurchaseCostCurrency());
		tracker.send(builder.build());
	}

	@Override
	public void onPurchaseError(String message) {
		trackEvent("IAP", "purchase_error", message, 0);
	}

	@Override
	public void onPurchaseCancel() {
		trackEvent("IAP", "purchase_cancel", "", 0);
	}

	@Override
	public void recordOffer(String id) {
	}

	@Override
	public void logSocialEvent(String id) {
	}

	/**
	 * Sends a screen view hit for the screen, tagged like every other hit.
	 */
	@Override
	public void trackScreen(String screenName) {
		String sessionId = ServicesSession.sessionInfo(context, null);
		String deviceId = ServicesDevice.deviceInfo(context);

		// The screen name stays on the tracker, so later hits also report this screen until it is
		// changed.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(1, deviceId)
				.setCustomDimension(2, sessionId)
				.build());
	}

	@Override
	public void onAdClicked(ADS_TYPES type, AdNetworkAdapter network) {
		// The label packs type, network and placement as "t=<type>,n=<network>,a=<placement>".
		// onAdFailedToLoad appends ",e=<error>", and onAdLoaded uses the action
		// "onAdCachedOrLoaded".
		trackEvent("ADS", "onAdClicked", "t="+type.name()+",n="+network.getNetwork().name()+",a="+ network.getPlacementId(), 0);
	}

	@Override
	public void onAdOpened(ADS_TYPES type, AdNetworkAdapter network) {
		trackEvent("ADS", "onAdOpened", "t="+type.name()+",n="+network.getNetwork().name()+",a="+ network.getPlacementId(), 0);
	}

	@Override
	public void onAdFailedToLoad(ADS_TYPES type, AdNetworkAdapter network, String e) {
		trackEvent("ADS", "onAdFailedToLoad", "t="+type.name()+",n="+network.getNetwork().name()+",a="+ network.getPlacementId()+",e="+e, 0);
	}

	@Override
	public void onAdLoaded(ADS_TYPES type, AdNetworkAdapter network) {
		trackEvent("ADS", "onAdCachedOrLoaded", "t="+type.name()+",n="+network.getNetwork().name()+",a="+ network.getPlacementId(), 0);
	}


	//</editor-fold>
}
