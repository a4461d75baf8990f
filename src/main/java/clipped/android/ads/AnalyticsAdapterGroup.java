/*
 * Fans out every analytics and lifecycle call to a fixed list of four analytics adapters, in the
 * order passed to the constructor. Each forwarding method walks a SnapshotArray copy of the list,
 * so a member that changes the list during a call does not disturb the loop in progress. Lifecycle
 * calls cast each member to PlatformAdapter, so every member must implement both interfaces.
 * dispose disposes all members and empties the list; after that, every forwarding method does
 * nothing.
 */
package clipped.android.ads;

import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;

import clipped.android.platform.PlatformAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.ads.AdapterRegistry;

import java.util.Map;

public final class AnalyticsAdapterGroup implements PlatformAdapter, AnalyticsAdapter {

	/**
	 * Members in call order. An exception thrown by one member stops the call from reaching the
	 * members after it.
	 */
	Array<AnalyticsAdapter> adapters = new Array<>();

	/**
	 * Takes exactly four adapters and appends them in argument order, which is the order every
	 * forwarded call reaches them.
	 */
	public AnalyticsAdapterGroup(AnalyticsAdapter first, AnalyticsAdapter second, AnalyticsAdapter third,
			AnalyticsAdapter fourth) {
		adapters.add(first);
		adapters.add(second);
		adapters.add(third);
		adapters.add(fourth);
	}

	@Override public void onStart(AndroidApplication application) {
		// new SnapshotArray(adapters) copies the current items, so the loop runs over a fixed
		// snapshot even if a member adds or removes adapters mid-call. The cast throws
		// ClassCastException for any member that is not a PlatformAdapter.
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onStart(application);
		}
	}

	@Override public void onResume(AndroidApplication application) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onResume(application);
		}
	}

	@Override public void onPause(AndroidApplication application) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onPause(application);
		}
	}

	@Override public void onStop(AndroidApplication application) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onStop(application);
		}
	}

	@Override public void onDestroy(AndroidApplication application) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onDestroy(application);
		}
	}

	@Override public void onBackPressed(AndroidApplication application) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onBackPressed(application);
		}
	}

	@Override public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			((PlatformAdapter) adapter).onActivityResult(application, requestCode, resultCode, data);
		}
	}

	/**
	 * Every member receives the same Transaction object, one after another.
	 */
	@Override public void trackPurchase(Transaction transaction) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.trackPurchase(transaction);
		}
	}

	@Override public void onPurchaseError(String message) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onPurchaseError(message);
		}
	}

	@Override public void onPurchaseCancel() {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onPurchaseCancel();
		}
	}

	@Override public void recordOffer(String id) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.recordOffer(id);
		}
	}

	@Override public void logSocialEvent(String id) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.logSocialEvent(id);
		}
	}

	/**
	 * params and values are passed through unchanged, and each member decides which keys it reads.
	 */
	@Override public void logEvent(String event, Map<String, String> params, Array<String> values) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.logEvent(event, params, values);
		}
	}

	@Override public void trackEvent(String category, String action, String label, int value) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.trackEvent(category, action, label, value);
		}
	}

	@Override public void trackScreen(String screenName) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.trackScreen(screenName);
		}
	}

	@Override public void setUserId(String userid) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.setUserId(userid);
		}
	}

	/**
	 * The same settings object is handed to every member.
	 */
	@Override public void initialize(Object o) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.initialize(o);
		}
	}

	/**
	 * Neither hook is forwarded, so members never receive onAfterInitialize or onProjectLoaded
	 * through the group.
	 */
	@Override public void onAfterInitialize(AdapterRegistry registry, AdapterMarker adapter, ClippedApplication game, boolean inEditor) { }

	@Override public void onProjectLoaded(DefinitionProject project) {	}

	/**
	 * Iterates the live list rather than a copy and then clears it. The cleared group keeps
	 * accepting calls but forwards them to nobody.
	 */
	@Override public void dispose() {
		for (AnalyticsAdapter adapter : adapters) {
			adapter.dispose();
		}
		adapters.clear();
	}

	/**
	 * Ad callbacks pass along the reporting network adapter, so each member can read its network
	 * and placement.
	 */
	@Override public void onAdClicked(ADS_TYPES adType, AdNetworkAdapter adNetworkAdapter) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onAdClicked(adType, adNetworkAdapter);
		}
	}

	@Override public void onAdOpened(ADS_TYPES adType, AdNetworkAdapter adNetworkAdapter) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onAdOpened(adType, adNetworkAdapter);
		}
	}

	@Override public void onAdFailedToLoad(ADS_TYPES adType, AdNetworkAdapter adNetworkAdapter, String e) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onAdFailedToLoad(adType, adNetworkAdapter, e);
		}
	}

	@Override public void onAdLoaded(ADS_TYPES adType, AdNetworkAdapter adNetworkAdapter) {
		for (AnalyticsAdapter adapter : new SnapshotArray<AnalyticsAdapter>(adapters)) {
			adapter.onAdLoaded(adType, adNetworkAdapter);
		}
	}
}
