package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import com.badlogic.gdx.utils.Array;

import export.base.adapters.api.AdapterFacade;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.FileHandler;
import export.base.adapters.api.RewardListener;
import export.base.adapters.api.ServiceConfig;
import export.base.adapters.internal.AdNetworkAdapter;
import export.base.adapters.internal.Adapter;
import export.base.adapters.internal.AnalyticsAdapter;
import export.base.adapters.internal.ErrorReportingAdapter;
import export.base.adapters.internal.FacebookAdapter;
import export.base.adapters.internal.GameServicesAdapter;
import export.base.adapters.internal.IClippedMultiplayerAdapter;
import export.base.adapters.internal.LoggingAdapter;
import export.base.adapters.internal.LoggingAnalyticsAdapter;
import export.base.adapters.internal.NotificationsAdapter;
import export.base.adapters.internal.PreferencesAdapter;
import export.base.adapters.internal.RateAdapter;
import export.base.adapters.internal.ServiceUrlAdapter;
import export.base.adapters.internal.SimpleAdapter;

/**
 * {@code AdapterRegistry} — holds the platform adapters and forwards the
 * lifecycle calls (create, after GDX initialisation, project loaded, dispose)
 * to each one that is set.
 */
public abstract class AdapterRegistry implements AdapterFacade {
	ServiceConfig bannerAdapter;
	FileHandler videoAdapter;
	AdNetworkAdapter rewardedAdapter;
	GameServicesAdapter analyticsAdapter;
	ServiceUrlAdapter gameAdapter;
	ErrorReportingAdapter networkAdapter;
	PreferencesAdapter otherAdapter;
	RateAdapter statsAdapter;
	FacebookAdapter adsAdapter;
	IClippedMultiplayerAdapter multiplayerAdapter;
	SimpleAdapter extraAdapter;
	private Array<RewardListener> extraAdapters = new Array<>();
	/**
	 * Nulls and instances already present (compared by identity) are ignored. Setters can
	 * therefore pass null or re-pass the same adapter without adding entries.
	 */
	public Array<Adapter> adapterList = new Array<Adapter>() {
		@Override
		public void add(Adapter value) {
			if( value != null && !contains(value,true) ) {
				super.add(value);
			}
		}
	};
	/**
	 * The constructor replaces this instance at once. Only the replacement enters adapterList,
	 * because the initializer bypasses the setter.
	 */
	AnalyticsAdapter defaultAdapter = new LoggingAnalyticsAdapter();
	NotificationsAdapter sdkAdapter;

	@Override
	public final IClippedMultiplayerAdapter getMultiplayer(){
		return multiplayerAdapter;
	}

	@Override
	public final void setRewardedListener(RewardListener rewardedAdapter){
		this.extraAdapters.add(rewardedAdapter);
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public final Array<RewardListener> getExtraAdapters(){
		return extraAdapters;
	}

	/**
	 * Each set adapter gets initialize(this) in this order; otherAdapter gets no call.
	 */
	public final void onCreateInitialize() {

		if( gameAdapter != null ) {	gameAdapter.initialize(this); }
		if( rewardedAdapter != null ) {
			rewardedAdapter.initialize(this);
		}
		if( bannerAdapter != null ) {
			bannerAdapter.initialize(this);
		}
		if( videoAdapter != null ) { videoAdapter.initialize(this); }
		if( defaultAdapter != null ) { defaultAdapter.initialize(this); }

		if( analyticsAdapter != null ) {
			analyticsAdapter.initialize(this);

		}
		if( networkAdapter != null ) {
			networkAdapter.initialize(this);
		}
		if( multiplayerAdapter != null ) {
			multiplayerAdapter.initialize(this);
		}
		if( adsAdapter != null ) {
			adsAdapter.initialize(this);
		}
		if( statsAdapter != null ) {
			statsAdapter.initialize(this);
		}
		if( sdkAdapter != null ) {
			sdkAdapter.initialize(this);
		}
		if( extraAdapter != null ) {
			extraAdapter.initialize(this);
		}
		System.out.println("onCreateInitializeAdapters resolvers...done");
	}

	/**
	 * Skips null fields like onCreateInitialize, but multiplayerAdapter runs before
	 * analyticsAdapter here. otherAdapter is not called.
	 */
	public final void onAfterInitializeGdx(AdapterMarker androidLauncher, ClippedApplication app, boolean showStageAlways) {
		if( gameAdapter != null ) {
			gameAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if( rewardedAdapter != null ) {
			rewardedAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if( bannerAdapter != null ) {
			bannerAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if( videoAdapter != null ) {
			videoAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if( defaultAdapter != null ) {
			defaultAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if( multiplayerAdapter != null ) {
			multiplayerAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		if (analyticsAdapter != null) {
			analyticsAdapter.onAfterInitialize(this, androidLauncher, app, showStageAlways);
		}
		if (networkAdapter != null) {
			networkAdapter.onAfterInitialize(this, androidLauncher, app, showStageAlways);
		}
		if (adsAdapter != null) {
			adsAdapter.onAfterInitialize(this, androidLauncher, app, showStageAlways);
		}
		if (statsAdapter != null) {
			statsAdapter.onAfterInitialize(this, androidLauncher, app, showStageAlways);
		}
		if (sdkAdapter != null) {
			sdkAdapter.onAfterInitialize(this, androidLauncher, app, showStageAlways);
		}
		if( extraAdapter != null ) {
			extraAdapter.onAfterInitialize(this,androidLauncher,app,showStageAlways);
		}
		System.out.println("onAfterInitializeGdx resolvers...done");
	}

	/**
	 * After this, adapterList holds eight entries in order: LoggingAnalyticsAdapter,
	 * NullShareAdapter, LoggingAdapter, EmptyAdsAdapter, NullRewardedAdapter, NullFacebookAdapter,
	 * NullGameServicesAdapter, NullRateAdapter. bannerAdapter, videoAdapter, multiplayerAdapter and
	 * extraAdapter stay null, and every lifecycle method skips them.
	 */
	public AdapterRegistry() {
		this.setDefaultAdapter(new LoggingAnalyticsAdapter());
		this.setOtherAdapter(new NullShareAdapter());
		this.setNetworkAdapter(new LoggingAdapter());
		this.setRewardedAdapter(new EmptyAdsAdapter());
		this.setGameAdapter(new NullRewardedAdapter());
		this.setAdsAdapter(new NullFacebookAdapter());
		this.setAnalyticsAdapter(new NullGameServicesAdapter());
		// Direct assignment keeps sdkAdapter out of adapterList.
		this.sdkAdapter = new NullNotificationsAdapter();
		this.setStatsAdapter(new NullRateAdapter());
	}

	@Override
	public final void setProject(DefinitionProject project) {
		if( gameAdapter != null ) {	gameAdapter.onProjectLoaded(project); }
		if( rewardedAdapter != null ) { rewardedAdapter.onProjectLoaded(project); }
		if( bannerAdapter != null ) { bannerAdapter.onProjectLoaded(project); }
		if( videoAdapter != null ) { videoAdapter.onProjectLoaded(project); }
		if( defaultAdapter != null ) { defaultAdapter.onProjectLoaded(project); }
		if (analyticsAdapter != null) {
			analyticsAdapter.onProjectLoaded(project);
		}
		if (networkAdapter != null) {
			networkAdapter.onProjectLoaded(project);
		}
		if (adsAdapter != null) {
			adsAdapter.onProjectLoaded(project);
		}
		if (statsAdapter != null) {
			statsAdapter.onProjectLoaded(project);
		}
		if (sdkAdapter != null) {
			sdkAdapter.onProjectLoaded(project);
		}
		if( extraAdapter != null ) {
			extraAdapter.onProjectLoaded(project);
		}
		if( multiplayerAdapter != null ) {
			multiplayerAdapter.onProjectLoaded(project);
		}
		System.out.println("onProjectFileLoaded resolvers...done");
	}

	/**
	 * Replacing an adapter leaves the previous one in adapterList and does not dispose it. Setting
	 * null clears the field but leaves the list unchanged.
	 */
	final public void setAdsAdapter(FacebookAdapter value) {
		this.adsAdapter = value;
		adapterList.add(adsAdapter);
	}

	final public void setStatsAdapter(RateAdapter value) {
		this.statsAdapter = value;
		adapterList.add(statsAdapter);
	}

	final public void setOtherAdapter(PreferencesAdapter value) {
		this.otherAdapter = value;
		adapterList.add(otherAdapter);
	}

	final public void setNetworkAdapter(ErrorReportingAdapter value) {
		this.networkAdapter = value;
		adapterList.add(networkAdapter);
	}

	final public void setRewardedAdapter(AdNetworkAdapter value) {
		this.rewardedAdapter = value;
		adapterList.add(rewardedAdapter);
	}

	final public void setDefaultAdapter(AnalyticsAdapter value) {
		this.defaultAdapter = value;
		adapterList.add(defaultAdapter);
	}

	final public void setAnalyticsAdapter(GameServicesAdapter value) {
		this.analyticsAdapter = value;
		adapterList.add(analyticsAdapter);
	}

	final public void setGameAdapter(ServiceUrlAdapter value) {
		this.gameAdapter = value;
		adapterList.add(gameAdapter);
	}

	final public void setBannerAdapter(ServiceConfig value) {
		this.bannerAdapter = value;
		adapterList.add(bannerAdapter);
	}

	final public void setMultiplayerAdapter(IClippedMultiplayerAdapter value) {
		this.multiplayerAdapter = value;
		adapterList.add(multiplayerAdapter);
	}

	// Unlike the other setters, this one does not add the adapter to adapterList.
	final public void setSdkAdapter(NotificationsAdapter value) {
		this.sdkAdapter = value;
	}

	@Override
	public final NotificationsAdapter getNotifications() {
		return sdkAdapter;
	}

	@Override
	public final FacebookAdapter getFacebook() {
		return adsAdapter;
	}

	@Override
	public final ErrorReportingAdapter getLogger() {
		return networkAdapter;
	}

	/**
	 * Getter names do not match field names: this returns defaultAdapter, getGameServices
	 * returns analyticsAdapter, and getAdsAdapter returns rewardedAdapter.
	 */
	@Override
	public final AnalyticsAdapter getAnalytics() {
		return defaultAdapter;
	}

	@Override
	public final GameServicesAdapter getGameServices() {
		return analyticsAdapter;
	}

	@Override
	public AdNetworkAdapter getAdsAdapter(){
		return rewardedAdapter;
	}

	@Override
	public RateAdapter getRateApp() {
		return statsAdapter;
	}

	@Override
	public final PreferencesAdapter getShareAdapter() {
		return otherAdapter;
	}

	@Override
	public final FileHandler getFileHandler() {
		return videoAdapter;
	}

	@Override
	public final ServiceConfig getAccount() {
		return bannerAdapter;
	}

	@Override
	public final ServiceUrlAdapter getWebServices() {
		return gameAdapter;
	}

	@Override
	public void dispose() {
		if( defaultAdapter != null ) {
			defaultAdapter.dispose();
			defaultAdapter = null;
		}
		if( rewardedAdapter != null ) {
			rewardedAdapter.dispose();
			rewardedAdapter = null;
		}
		if( bannerAdapter != null ) {
			bannerAdapter.dispose();
			bannerAdapter = null;
		}
		if( videoAdapter != null ) {
			videoAdapter.dispose();
			videoAdapter = null;
		}
		if (analyticsAdapter != null) {
			analyticsAdapter.dispose();
			analyticsAdapter = null;
		}
		if (gameAdapter != null) {
			gameAdapter.dispose();
			gameAdapter = null;
		}
		if (networkAdapter != null) {
			networkAdapter.dispose();
			networkAdapter = null;
		}
		if (otherAdapter != null) {
			otherAdapter.dispose();
			otherAdapter = null;
		}
		if (statsAdapter != null) {
			statsAdapter.dispose();
			statsAdapter = null;
		}
		if (adsAdapter != null) {
			adsAdapter.dispose();
			adsAdapter = null;
		}
		if (sdkAdapter != null) {
			sdkAdapter.dispose();
			sdkAdapter = null;
		}
		if (multiplayerAdapter != null){
			multiplayerAdapter.dispose();
			multiplayerAdapter = null;
		}
		if( extraAdapter != null ) {
			extraAdapter.dispose();
			extraAdapter = null;
		}
		adapterList.clear();
	}

}
