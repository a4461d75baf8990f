/*
 * Hooks the Facebook app-events SDK into the Android activity lifecycle for an analytics adapter
 * slot. A logger is created from the stored context once the adapter registry has finished
 * initializing. The app is then marked active on each resume and inactive on each pause. The
 * event, screen, user, purchase, social, offer and ad callbacks required by the analytics
 * interface have empty bodies, so calls routed here have no effect beyond that lifecycle
 * reporting.
 */
package clipped.android.ads;

import android.content.Context;
import android.content.Intent;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;
import clipped.android.platform.PlatformAdapter;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.ads.AdapterRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

public final class AppEventsAdapter implements PlatformAdapter, AnalyticsAdapter {

	private final Context context;

	private final AdsHost services;

	private AppEventsLogger logger;

	@Override
	public void trackEvent(String category, String action,String label, int value) { }
	@Override
	public void trackScreen(String screenName) { }
	@Override
	public void setUserId(String id) { }
	
 	/**
 	 * Only stores its arguments. No SDK call happens until onAfterInitialize, so the logger stays
 	 * null before then.
 	 */
 	public AppEventsAdapter(Context context, AdsHost services) {
    	this.context = context;
    	this.services=services;
    }
 	
		@Override
    public void initialize(Object data) {} 	
		
		/**
		 * Runs after registry setup rather than in initialize, so the logger is built once the
		 * host has finished wiring adapters. The registry, marker, game and editor flag are not
		 * consulted.
		 */
		@Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker marker,final ClippedApplication game,boolean inEditor) {
			logger = AppEventsLogger.newLogger(context);
		}	 
		
		@Override
	    public void onProjectLoaded(DefinitionProject project) { }
		
		@Override
		public void dispose() { }
	 
		@Override 
		public void onAdClicked(ADS_TYPES type, AdNetworkAdapter adapter) { 
			
		}
		@Override 
		public void onAdFailedToLoad(ADS_TYPES type, AdNetworkAdapter adapter,String tag) { }
		@Override 
		public void onAdLoaded(ADS_TYPES type, AdNetworkAdapter adapter) { }
		@Override 
	    public void onAdOpened(ADS_TYPES type, AdNetworkAdapter adapter) {
			
		}
		 
		@Override
		public void onStart(AndroidApplication androidApplication) { 
		}
		/**
		 * Resume and pause are paired: activateApp here and deactivateApp in onPause bracket each
		 * foreground period that the SDK reports. onStart and onStop do nothing.
		 */
		@Override
		public void onResume(AndroidApplication androidApplication) { 
			AppEventsLogger.activateApp(androidApplication);
		}
		@Override
		public void onPause(AndroidApplication androidApplication) { 
			 AppEventsLogger.deactivateApp(androidApplication);
		}
		@Override
		public void onStop(AndroidApplication androidApplication) { 
		}
		@Override
		public void onRestart(AndroidApplication androidApplication) { 
		}
		@Override
		public void onDestroy(AndroidApplication androidApplication) { 
		}
		@Override
		public void onActivityResult(AndroidApplication androidApplication	, int requestCode, int resultCode, Intent data) { 
		}
    
    @Override
    public void trackPurchase(Transaction transaction) {
    }  
    
  @Override
  public void logSocialEvent(String message) {    	
    }
  
	@Override
	public void onPurchaseError(String errorData) {		
	}
	
	@Override
	public void onPurchaseCancel() {		
	}
	
	@Override
	public void recordOffer(String offerId) {		
	}
	@Override
	public void logEvent(String eventName,Map<String, String> values,	Array<String> order) {		
	}
}
