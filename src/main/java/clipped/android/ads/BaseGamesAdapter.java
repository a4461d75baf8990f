/*
 * Shared base for Google Play game-services adapters; it owns one GamesServices helper and
 * forwards activity start, stop and result events to it. The helper is created lazily by
 * getServices with this adapter's mode and debug logging off, and initialize then registers this
 * adapter as the helper's listener. onStart, onStop, onActivityResult and getApiClient use the
 * field directly, so initialize or getServices must run before the first lifecycle event.
 * Subclasses add the game-services calls, and the lifecycle overrides are final so they cannot
 * drop this forwarding.
 */
package clipped.android.ads;

import android.content.Intent;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import clipped.android.launcher.GameLauncher;
import clipped.android.platform.PlatformAdapter;
import clipped.android.services.GamesServices;
import com.game.app.R;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.Adapter;
import export.base.ads.AdapterRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGamesAdapter implements PlatformAdapter, GamesServices.Listener, Adapter {

  protected final GameLauncher launcher;
  protected GamesServices gameServices;
  /**
   * Passed to the GamesServices constructor on first creation; changing it after the helper exists
   * has no effect.
   */
  protected int mode = 1;
  
  public BaseGamesAdapter(GameLauncher pLauncher) {
    launcher=pLauncher;
  }
  
  @Override
  public final void onProjectLoaded(DefinitionProject project) {  	 
  }

  
  @Override
  public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker marker,ClippedApplication game,boolean inEditor) {}
  
  @Override
  public void dispose() {  	 
  }
  
  /**
   * Lazy creation: the first call builds and configures the helper, and every later call returns
   * that same instance.
   */
  public final GamesServices getServices() {
    if (gameServices == null) {
      gameServices = new GamesServices(launcher, mode);
      gameServices.enableDebugLog(false);
    }
    return gameServices;
  }
  
  /**
   * Reads the field directly, so it works only after getServices or initialize has created the
   * helper.
   */
  protected final GoogleApiClient getApiClient() {
    return gameServices.getApiClient();
  }
  
  @Override
  public final void onStart(AndroidApplication androidApplication) {   
  	gameServices.onStart(launcher);
  }
  @Override
  public final void onResume(AndroidApplication androidApplication) { 	 
  }
  @Override
  public final void onPause(AndroidApplication androidApplication) { 
  }
  @Override
  public final void onStop(AndroidApplication androidApplication) {  	 
    gameServices.onStop();
  }
  
  @Override
  public final void onRestart(AndroidApplication androidApplication) { 
  }
  @Override
  public final void onDestroy(AndroidApplication androidApplication) { 
  }
  
  @Override
  public final void onActivityResult(final AndroidApplication androidApplication, int requestCode, int resultCode, Intent data) {
  	System.out.println("onActivityResult from adapter("+this+"):"+resultCode);
  	gameServices.onActivityResult(requestCode, resultCode);  	
  }
  
  @Override
  public final void initialize(Object data) {
  	// Long.parseLong throws NumberFormatException if the app_id resource is not a plain integer. A
  	// value of 2 or lower with a ready project only logs a warning, and setup still proceeds.
  	Long appId = Long.parseLong(launcher.getResources().getString(R.string.app_id));
  	if(appId<=2 && ProjectManager.isProjectReady())
  		ClippedApplication.instance.getExportAdapter().getLogger().log("GOOGLE PLAY GAME SERVICES NOT CONFIGURED, resource R.string_app_id");
  	
    if(gameServices==null)
    	gameServices=getServices();
    
    gameServices.setup(this);

  }
}
