/*
 * Holds one slot per kind of platform adapter and passes each lifecycle stage to the filled slots.
 * The stages run as onCreateInitialize, onAfterInitializeGdx, setProject and finally dispose,
 * which nulls the slots and empties adapterList. Setters fill a slot and append the adapter to
 * adapterList. Getters return the slot as it is, null included. Reward listeners are only
 * collected here, for callers to fetch through getRewardListeners.
 */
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
	/**
	 * Filled only by setAccountAdapter. The constructor leaves it null.
	 */
	ServiceConfig accountAdapter;
	/**
	 * No method in this class assigns it. Each lifecycle method checks it for null before use.
	 */
	FileHandler fileHandler;
	AdNetworkAdapter adsAdapter;
	GameServicesAdapter gameServicesAdapter;
	ServiceUrlAdapter webServicesAdapter;
	ErrorReportingAdapter loggerAdapter;
	PreferencesAdapter shareAdapter;
	RateAdapter rateAdapter;
	FacebookAdapter facebookAdapter;
	IClippedMultiplayerAdapter multiplayerAdapter;
	/**
	 * No method in this class assigns it, so every stage skips it while it is null.
	 */
	SimpleAdapter extraAdapter;
	/**
	 * A plain Array, so a listener added twice is kept twice, and null is accepted. dispose does
	 * not clear it.
	 */
	private Array<RewardListener> rewardListeners = new Array<>();
	/**
	 * The overridden add drops null and any adapter already present; contains with true compares
	 * by ==, so a setter called twice with one object lists it once. Replacing a slot leaves the
	 * earlier adapter in the list.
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
	 * The constructor's setAnalyticsAdapter call replaces this instance before construction ends,
	 * so it never enters adapterList.
	 */
	AnalyticsAdapter analyticsAdapter = new LoggingAnalyticsAdapter();
	NotificationsAdapter notificationsAdapter;

	@Override
	public final IClippedMultiplayerAdapter getMultiplayer(){
		return multiplayerAdapter;
	}

	@Override
	public final void setRewardedListener(RewardListener listener){
		// Only stored. This class never calls the listeners.
		this.rewardListeners.add(listener);
	}

	/**
	 * Returns the live array, so a caller's changes alter the registry's own list.
	 */
	public final Array<RewardListener> getRewardListeners(){
		return rewardListeners;
	}

	/**
	 * Each set adapter gets initialize(this) in this order; shareAdapter gets no call.
	 */
	public final void onCreateInitialize() {

		if( webServicesAdapter != null ) {	webServicesAdapter.initialize(this); }
		if( adsAdapter != null ) {
			adsAdapter.initialize(this);
		}
		if( accountAdapter != null ) {
			accountAdapter.initialize(this);
		}
		if( fileHandler != null ) { fileHandler.initialize(this); }
		if( analyticsAdapter != null ) { analyticsAdapter.initialize(this); }

		if( gameServicesAdapter != null ) {
			gameServicesAdapter.initialize(this);

		}
		if( loggerAdapter != null ) {
			loggerAdapter.initialize(this);
		}
		if( multiplayerAdapter != null ) {
			multiplayerAdapter.initialize(this);
		}
		if( facebookAdapter != null ) {
			facebookAdapter.initialize(this);
		}
		if( rateAdapter != null ) {
			rateAdapter.initialize(this);
		}
		if( notificationsAdapter != null ) {
			notificationsAdapter.initialize(this);
		}
		if( extraAdapter != null ) {
			extraAdapter.initialize(this);
		}
		// Printed only after every set adapter has returned. An exception from any adapter skips
		// the adapters after it and this line.
		System.out.println("onCreateInitializeAdapters resolvers...done");
	}

	/**
	 * Skips null fields like onCreateInitialize, but multiplayerAdapter runs before
	 * gameServicesAdapter here. shareAdapter is not called.
	 */
	public final void onAfterInitializeGdx(AdapterMarker launcher, ClippedApplication app, boolean inEditor) {
		// Each adapter gets this registry together with the launcher, app and editor flag, passed
		// unchanged.
		if( webServicesAdapter != null ) {
			webServicesAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		if( adsAdapter != null ) {
			adsAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		if( accountAdapter != null ) {
			accountAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		if( fileHandler != null ) {
			fileHandler.onAfterInitialize(this,launcher,app,inEditor);
		}
		if( analyticsAdapter != null ) {
			analyticsAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		if( multiplayerAdapter != null ) {
			multiplayerAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		if (gameServicesAdapter != null) {
			gameServicesAdapter.onAfterInitialize(this, launcher, app, inEditor);
		}
		if (loggerAdapter != null) {
			loggerAdapter.onAfterInitialize(this, launcher, app, inEditor);
		}
		if (facebookAdapter != null) {
			facebookAdapter.onAfterInitialize(this, launcher, app, inEditor);
		}
		if (rateAdapter != null) {
			rateAdapter.onAfterInitialize(this, launcher, app, inEditor);
		}
		if (notificationsAdapter != null) {
			notificationsAdapter.onAfterInitialize(this, launcher, app, inEditor);
		}
		if( extraAdapter != null ) {
			extraAdapter.onAfterInitialize(this,launcher,app,inEditor);
		}
		System.out.println("onAfterInitializeGdx resolvers...done");
	}

	/**
	 * After this, adapterList holds eight entries in order: LoggingAnalyticsAdapter,
	 * NullShareAdapter, LoggingAdapter, EmptyAdsAdapter, NullRewardedAdapter, NullFacebookAdapter,
	 * NullGameServicesAdapter, NullRateAdapter. accountAdapter, fileHandler, multiplayerAdapter and
	 * extraAdapter stay null, and every lifecycle method skips them.
	 */
	public AdapterRegistry() {
		this.setAnalyticsAdapter(new LoggingAnalyticsAdapter());
		this.setShareAdapter(new NullShareAdapter());
		this.setLoggerAdapter(new LoggingAdapter());
		this.setAdsAdapter(new EmptyAdsAdapter());
		// The web-services slot gets a NullRewardedAdapter, so it is non-null by default and its
		// hooks run.
		this.setWebServicesAdapter(new NullRewardedAdapter());
		this.setFacebookAdapter(new NullFacebookAdapter());
		this.setGameServicesAdapter(new NullGameServicesAdapter());
		// Direct assignment keeps notificationsAdapter out of adapterList.
		this.notificationsAdapter = new NullNotificationsAdapter();
		this.setRateAdapter(new NullRateAdapter());
	}

	/**
	 * Skips null slots like the other stages, but calls multiplayerAdapter last and shareAdapter
	 * never. With only the constructor defaults, eight adapters receive the project.
	 */
	@Override
	public final void setProject(DefinitionProject project) {
		if( webServicesAdapter != null ) {	webServicesAdapter.onProjectLoaded(project); }
		if( adsAdapter != null ) { adsAdapter.onProjectLoaded(project); }
		if( accountAdapter != null ) { accountAdapter.onProjectLoaded(project); }
		if( fileHandler != null ) { fileHandler.onProjectLoaded(project); }
		if( analyticsAdapter != null ) { analyticsAdapter.onProjectLoaded(project); }
		if (gameServicesAdapter != null) {
			gameServicesAdapter.onProjectLoaded(project);
		}
		if (loggerAdapter != null) {
			loggerAdapter.onProjectLoaded(project);
		}
		if (facebookAdapter != null) {
			facebookAdapter.onProjectLoaded(project);
		}
		if (rateAdapter != null) {
			rateAdapter.onProjectLoaded(project);
		}
		if (notificationsAdapter != null) {
			notificationsAdapter.onProjectLoaded(project);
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
	 * Like the setters below it, this stores the value even when null, then adds it to
	 * adapterList, whose add ignores null. The adapter previously in the slot stays listed and is
	 * not disposed.
	 */
	final public void setFacebookAdapter(FacebookAdapter value) {
		this.facebookAdapter = value;
		adapterList.add(facebookAdapter);
	}

	final public void setRateAdapter(RateAdapter value) {
		this.rateAdapter = value;
		adapterList.add(rateAdapter);
	}

	final public void setShareAdapter(PreferencesAdapter value) {
		this.shareAdapter = value;
		adapterList.add(shareAdapter);
	}

	final public void setLoggerAdapter(ErrorReportingAdapter value) {
		this.loggerAdapter = value;
		adapterList.add(loggerAdapter);
	}

	final public void setAdsAdapter(AdNetworkAdapter value) {
		this.adsAdapter = value;
		adapterList.add(adsAdapter);
	}

	final public void setAnalyticsAdapter(AnalyticsAdapter value) {
		this.analyticsAdapter = value;
		adapterList.add(analyticsAdapter);
	}

	final public void setGameServicesAdapter(GameServicesAdapter value) {
		this.gameServicesAdapter = value;
		adapterList.add(gameServicesAdapter);
	}

	final public void setWebServicesAdapter(ServiceUrlAdapter value) {
		this.webServicesAdapter = value;
		adapterList.add(webServicesAdapter);
	}

	final public void setAccountAdapter(ServiceConfig value) {
		this.accountAdapter = value;
		adapterList.add(accountAdapter);
	}

	/**
	 * The only way to fill the multiplayer slot. getMultiplayer returns null until it is called.
	 */
	final public void setMultiplayerAdapter(IClippedMultiplayerAdapter value) {
		this.multiplayerAdapter = value;
		adapterList.add(multiplayerAdapter);
	}

	// Unlike the other setters, this one does not add the adapter to adapterList.
	final public void setNotificationsAdapter(NotificationsAdapter value) {
		this.notificationsAdapter = value;
	}

	/**
	 * Returns the constructor's NullNotificationsAdapter until setNotificationsAdapter replaces
	 * it, and null after dispose.
	 */
	@Override
	public final NotificationsAdapter getNotifications() {
		return notificationsAdapter;
	}

	@Override
	public final FacebookAdapter getFacebook() {
		return facebookAdapter;
	}

	@Override
	public final ErrorReportingAdapter getLogger() {
		return loggerAdapter;
	}

	@Override
	public final AnalyticsAdapter getAnalytics() {
		return analyticsAdapter;
	}

	@Override
	public final GameServicesAdapter getGameServices() {
		return gameServicesAdapter;
	}

	/**
	 * Not final, unlike most getters, so a subclass may return another adapter. The lifecycle
	 * methods still use the adsAdapter field directly.
	 */
	@Override
	public AdNetworkAdapter getAdsAdapter(){
		return adsAdapter;
	}

	/**
	 * Also not final. The lifecycle stages read rateAdapter directly, whatever this returns.
	 */
	@Override
	public RateAdapter getRateApp() {
		return rateAdapter;
	}

	@Override
	public final PreferencesAdapter getShareAdapter() {
		return shareAdapter;
	}

	@Override
	public final FileHandler getFileHandler() {
		return fileHandler;
	}

	@Override
	public final ServiceConfig getAccount() {
		return accountAdapter;
	}

	@Override
	public final ServiceUrlAdapter getWebServices() {
		return webServicesAdapter;
	}

	/**
	 * Disposes in its own order, analytics first and extra last. Unlike the other stages it
	 * includes shareAdapter. Each slot is nulled after disposal, so a second call only clears the
	 * list, and every getter then returns null.
	 */
	@Override
	public void dispose() {
		if( analyticsAdapter != null ) {
			analyticsAdapter.dispose();
			analyticsAdapter = null;
		}
		if( adsAdapter != null ) {
			adsAdapter.dispose();
			adsAdapter = null;
		}
		if( accountAdapter != null ) {
			accountAdapter.dispose();
			accountAdapter = null;
		}
		if( fileHandler != null ) {
			fileHandler.dispose();
			fileHandler = null;
		}
		if (gameServicesAdapter != null) {
			gameServicesAdapter.dispose();
			gameServicesAdapter = null;
		}
		if (webServicesAdapter != null) {
			webServicesAdapter.dispose();
			webServicesAdapter = null;
		}
		if (loggerAdapter != null) {
			loggerAdapter.dispose();
			loggerAdapter = null;
		}
		if (shareAdapter != null) {
			shareAdapter.dispose();
			shareAdapter = null;
		}
		if (rateAdapter != null) {
			rateAdapter.dispose();
			rateAdapter = null;
		}
		if (facebookAdapter != null) {
			facebookAdapter.dispose();
			facebookAdapter = null;
		}
		if (notificationsAdapter != null) {
			notificationsAdapter.dispose();
			notificationsAdapter = null;
		}
		if (multiplayerAdapter != null){
			multiplayerAdapter.dispose();
			multiplayerAdapter = null;
		}
		if( extraAdapter != null ) {
			extraAdapter.dispose();
			extraAdapter = null;
		}
		// Drops the list's references, including any adapter a setter replaced. dispose never
		// reached those through a slot.
		adapterList.clear();
	}

}
