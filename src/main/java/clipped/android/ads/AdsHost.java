/*
 * Builds the Android adapter registry at launch. The constructor records device and session info,
 * then installs one adapter per service: config, logging, an analytics fan-out, ads, sharing,
 * rating, game services, notifications, account and multiplayer. It then compares the app version
 * code with the one kept in shared preferences to detect a first install. Afterwards the class
 * relays each activity lifecycle callback to each entry of adapterList that implements
 * PlatformAdapter. getTimestamp reads back the install time saved on that first run.
 */
package clipped.android.ads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.backends.android.AndroidApplication;

import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;
import clipped.android.services.ServicesDevice;
import clipped.android.services.ServicesSession;

import export.base.adapters.internal.Adapter;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.ads.AdapterRegistry;
import export.base.ads.LocalAccountAdapter;
import export.base.ads.WebMultiplayerAdapter;

import java.util.Date;

public final class AdsHost extends AdapterRegistry implements PlatformAdapter {

	GameLauncher launcher;

	public AdsHost(GameLauncher launcher) {

		this.launcher = launcher;
		ServicesDevice.deviceInfo(launcher);

		// The lookup throws only if the package name is unknown; in that case sessionInfo is
		// skipped here and construction carries on.
		try {
			PackageInfo pInfo = launcher.getApplicationContext().getPackageManager().getPackageInfo(launcher.getPackageName(), 0);
			String version = pInfo.versionName;
			ServicesSession.sessionInfo(launcher, version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Must stay ahead of the analytics group, because GoogleAnalyticsAdapter reads its
		// tracking id through getWebServices() while it is being constructed.
		setWebServicesAdapter(new ResourceConfigAdapter(launcher));

		setLoggerAdapter(new ToastAdapter(launcher));

		// The group relays every analytics call to these four adapters in exactly this order.
		AnalyticsAdapterGroup ag = new AnalyticsAdapterGroup(
				new FlurryAdapter(launcher, this),
				new GoogleAnalyticsAdapter(this, launcher),
				new AdjustAnalyticsAdapter(launcher, this),
				new AppEventsAdapter(launcher, this)
		);
		setAnalyticsAdapter(ag);

		// Both ad networks are added to one MultiAdsAdapter, which is registered as the single ads
		// adapter.
		MultiAdsAdapter multiads = new MultiAdsAdapter(this, launcher);
		multiads.addAdapter(new AdMobAdapter(this, launcher));
		multiads.addAdapter(new ChartboostAdapter(launcher, this));
		setAdsAdapter(multiads);

		setShareAdapter(new ShareAdapter(launcher));
		setFacebookAdapter(new FacebookAdapter(launcher));
		setRateAdapter(new RateAdapter(launcher));
		setGameServicesAdapter(new GooglePlayGamesAdapter(launcher));
		setNotificationsAdapter(new LocalNotificationAdapter(launcher));
		// The web multiplayer adapter logs the player in under the account's name.
		setAccountAdapter(new LocalAccountAdapter());
		setMultiplayerAdapter(new WebMultiplayerAdapter());


		int versionCodeCurrent;
		int versionCodeSaved;
		// If the package can't be found, the current code is taken as 0. That still differs from
		// the -1 default and is saved like any other code.
		try {
			versionCodeCurrent	 = launcher.getPackageManager()
					.getPackageInfo(launcher.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCodeCurrent = 0;
		}
		firstInstall = false;
		SharedPreferences preferences  = launcher.getSharedPreferences("launcherVersionCode", 0);
		versionCodeSaved = preferences.getInt("version_code", -1);
		// A saved value of -1 means the key was never written. For example, saved -1 and current
		// 12 sets firstInstall to true and stores installDate. An update from saved 11 to current
		// 12 leaves firstInstall false and keeps the original installDate.
		if(versionCodeCurrent != versionCodeSaved) {
			if(versionCodeSaved == -1) {
				//instalacion nueva..
				firstInstall = true;
				Date date = new Date();
				Long installDate = date.getTime();
				preferences.edit().putLong("installDate", installDate).commit();
			}
		}
		// The current code is written on every launch, so only the very first launch reads -1.
		// commit() writes synchronously, before the constructor returns.
		preferences.edit().putInt("version_code", versionCodeCurrent).commit();
	}
	/**
	 * Field initializers run before the constructor body, so this false never overrides the value
	 * the constructor assigned.
	 */
	boolean firstInstall = false;

	@Override
	public AdNetworkAdapter getAdsAdapter() {
		return super.getAdsAdapter();
	}

	@Override
	public export.base.adapters.internal.RateAdapter getRateApp() {
		return super.getRateApp();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void onStart(AndroidApplication application) {
		// Forwards to each entry of adapterList that also implements PlatformAdapter, in list
		// order, and skips the other adapters. The lifecycle methods below follow the same
		// pattern.
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onStart(application);
			}
		}
	}

	@Override
	public void onResume(AndroidApplication application) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onResume(application);
			}
		}
	}

	@Override
	public void onPause(AndroidApplication application) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onPause(application);
			}
		}
	}

	@Override
	public void onStop(AndroidApplication application) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onStop(application);
			}
		}
	}

	@Override
	public void onDestroy(AndroidApplication application) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onDestroy(application);
			}
		}
	}

	@Override
	public void onBackPressed(AndroidApplication application) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onBackPressed(application);
			}
		}
	}

	@Override
	public void onActivityResult(AndroidApplication application, int requestCode, int resultCode, Intent data) {
		for (Adapter adapter : adapterList) {
			if (adapter instanceof PlatformAdapter) {
				((PlatformAdapter) adapter).onActivityResult(application, requestCode, resultCode, data);
			}
		}
	}


	@Override
	public Long getTimestamp() {
		
		// Returns the install time, in epoch milliseconds, stored on the first launch. If none was
		// stored, the current time is returned instead.
		return launcher.getSharedPreferences("launcherVersionCode", 0).getLong("installDate", new Date().getTime());
	}
}
