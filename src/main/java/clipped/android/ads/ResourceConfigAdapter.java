/*
 * Answers configuration lookups by reading Android string resources through the launcher activity.
 * getServiceUrl maps each handled ClippedWebServicesConstants key to the string resource of the
 * same name. It throws for apple_id and for any key the switch does not list. The initialization
 * and lifecycle hooks have empty bodies, so the adapter holds no state beyond the launcher and can
 * answer lookups from construction on.
 */
package clipped.android.ads;

import android.content.Intent;

import game.core.ClippedApplication;
import axl.enums.ClippedWebServicesConstants;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;
import com.game.app.R;
import export.base.ads.AbstractAdapter;
import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * resources-based configuration; this is a platform service adapter and not an external component adapter
 */
public final class ResourceConfigAdapter extends AbstractAdapter implements PlatformAdapter{

	/**
	 * Used as the Context for every resource lookup, so it must be non-null before getServiceUrl
	 * is called.
	 */
	private GameLauncher launcher;

	public ResourceConfigAdapter(GameLauncher launcher) {
		this.launcher=launcher;
	}
	
	@Override
	public void initialize(Object data) {
	}
	
	@Override 
	public void onAfterInitialize(final AdapterRegistry adapterRegistry,AdapterMarker marker,ClippedApplication game, boolean inEditor) {			
	}
	
	@Override 
	public void dispose() {
	}
	
	@Override
	public void onStart(AndroidApplication androidApplication) { 
	}
	@Override
	public void onResume(AndroidApplication androidApplication) { 
	}
	@Override
	public void onPause(AndroidApplication androidApplication) { 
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
	public void onActivityResult(AndroidApplication androidApplication, int requestCode, int resultCode, Intent data) { 
	}
	
	@Override
	public String getServiceUrl(ClippedWebServicesConstants key) {
		switch (key) {
		
		case application_id:
			// launcher.getString and getResources().getString return the same resource, so the two
			// forms are interchangeable here.
			return launcher.getString(R.string.application_id);		
			
			
			
			/*******************************************************************/
			/******************************* URLs ******************************/
		case share_text:
			return launcher.getResources().getString(R.string.share_text);
		

			
		case url_company_website:
			return launcher.getResources().getString(R.string.url_company_website);
			
		case url_company_facebook:
			return launcher.getResources().getString(R.string.url_company_facebook);
			
		case url_company_twitter:
			return launcher.getResources().getString(R.string.url_company_twitter);
			
		case url_company_youtube:
			return launcher.getResources().getString(R.string.url_company_youtube);
			
			
			
		case url_game_website:
			return launcher.getResources().getString(R.string.url_game_website);
			
		case url_game_facebook:
			return launcher.getResources().getString(R.string.url_game_facebook);
			
		case url_game_twitter:
			return launcher.getResources().getString(R.string.url_game_twitter);
			
		case url_game_youtube:
			return launcher.getResources().getString(R.string.url_game_youtube);
			
		/*******************************************************************/
		/******************************* Store URLS IN APP *****************/
			
		case pcl_productList_externalStore:
			return launcher.getString(R.string.pcl_productList_externalStore);
		

		case pcl_productView_externalStore:
			return launcher.getResources().getString(R.string.pcl_productView_externalStore);
			
		case url_productList_externalStore:
			return launcher.getResources().getString(R.string.url_productList_externalStore);
			
			
		case url_productView_externalStore:
			return launcher.getResources().getString(R.string.url_productView_externalStore);
			
		case adjust_apikey:
			return launcher.getResources().getString(R.string.adjust_apikey);
			
		case apple_id:
			// apple_id has no Android resource, so requesting it is an error rather than an empty
			// value.
			throw new GdxRuntimeException("apple_id - IOS ONLY");
			
		case banner_interstitial0:
			return launcher.getResources().getString(R.string.banner_interstitial0);
			
		case banner_small0:
			return launcher.getResources().getString(R.string.banner_small0);
			
		case chartboost_appid:
			return launcher.getResources().getString(R.string.chartboost_appid);
			
		case chartboost_appsig:
			return launcher.getResources().getString(R.string.chartboost_appsig);
			
		case facebook_app_id:
			return launcher.getResources().getString(R.string.facebook_app_id);
			
		case facebook_fanpage_id:
			return launcher.getResources().getString(R.string.facebook_fanpage_id);
			
		case facebook_inviteAppLink:
			return launcher.getResources().getString(R.string.facebook_inviteAppLink);
			
		case facebook_invitePictureUrl:
			return launcher.getResources().getString(R.string.facebook_invitePictureUrl);
			
		case flurry_apikey:
			return launcher.getResources().getString(R.string.flurry_apikey);
			
		case game_name:
			return launcher.getResources().getString(R.string.game_name);
			
		case googleanalytics_ga_autoactivitytracking:
			return launcher.getResources().getString(R.string.googleanalytics_ga_autoactivitytracking);
			
		case googleanalytics_ga_sessiontimeout:
			return launcher.getResources().getString(R.string.googleanalytics_ga_sessiontimeout);
			
		case googleanalytics_ga_tracking_id:
			return launcher.getResources().getString(R.string.googleanalytics_ga_tracking_id);
		}
		
		// The message names the concrete class and the key. For example, an unlisted key K gives
		// "Constant not handled:class clipped.android.ads.ResourceConfigAdapter => key=K".
		throw new GdxRuntimeException("Constant not handled:"+this.getClass()+" => key="+key);
	}

}
