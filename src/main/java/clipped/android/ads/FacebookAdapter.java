/*
 * Bridges the game's social interface to the Facebook Android SDK: login, link sharing, app
 * invites, opening a page, and reading and posting scores through the Graph API. initialize must
 * run first, because it initializes the SDK and creates the CallbackManager that share, login and
 * invite register with. Those flows finish in another activity, so their results arrive only when
 * the host forwards onActivityResult here. Login state is read from the SDK's current access token
 * rather than kept in this class.
 */
package clipped.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.editor.io.DefinitionProject;
import axl.enums.ClippedWebServicesConstants;
import axl.locale.LocalizedStrings;
import clipped.android.platform.PlatformAdapter;
import export.base.adapters.api.AdapterMarker;
import export.base.adapters.api.LoginCallback;
import export.base.adapters.api.ValueCallback;
import export.base.adapters.internal.ScoreEntry;
import export.base.ads.AdapterRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

public final class FacebookAdapter implements PlatformAdapter, export.base.adapters.internal.FacebookAdapter {

	final Activity activity;

	Array<LoginCallback> scores = new Array<>();

	Array<Object> pendingRequests = new Array<>();
	/**
	 * Created in initialize and null before that, so registering a dialog or forwarding a result
	 * any earlier throws NullPointerException.
	 */
	public CallbackManager callbackManager;
	
	public FacebookAdapter(Activity activity) {
		this.activity=activity;		
	}

	@Override
	public void initialize(Object data) {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());

		callbackManager = new CallbackManagerImpl();
	}

	@Override
	public void onAfterInitialize(AdapterRegistry adapterRegistry,AdapterMarker marker,ClippedApplication game, boolean inEditor) {
	}

	@Override
	public void onProjectLoaded(DefinitionProject project) { 
	}

	@Override
	public void dispose() {
	}

	@Override
	public void share(final LoginCallback callback,final DefinitionFacebookFeedParameter shareBehaviour) {
		ShareDialog shareDialog = new ShareDialog(activity);
		
		com.facebook.FacebookCallback<Sharer.Result> shareCallback =new com.facebook.FacebookCallback<Sharer.Result>() {


			@Override
			public void onSuccess(Sharer.Result result) {
				ClippedApplication.instance.getExportAdapter().getAnalytics().logSocialEvent("shareDialog");
				callback.onLoggedIn();
			}

			@Override
			public void onCancel() {				
				callback.onLoggedOut();
			}


			@Override
			public void onError(FacebookException error) {
				callback.onError();
			}
		};

		shareDialog.registerCallback(callbackManager	, shareCallback);	

		if (ShareDialog.canShow(ShareLinkContent.class)) {

			// Each field is a localization key translated at share time. The link and picture
			// translations must parse as URIs.
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(LocalizedStrings.translate(shareBehaviour.nameKey.k))
					.setContentDescription(LocalizedStrings.translate(shareBehaviour.descriptionKey.k))				
					.setContentUrl(Uri.parse(LocalizedStrings.translate(shareBehaviour.linkKey.k)))
					.setImageUrl(Uri.parse(LocalizedStrings.translate(shareBehaviour.pictureUrlKey.k)))
					.build();
			
			shareDialog.show(linkContent);
		}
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
	public void onActivityResult(final AndroidApplication androidApplication, int requestCode, int resultCode, Intent data) {	   
		// Without this forward, login, share and invite callbacks registered with callbackManager
		// never fire.
		callbackManager.onActivityResult(requestCode,resultCode, data);
	}

	@Override
	public void login(final LoginCallback callback,List<String> permissions) {
		if(!isLoggedIn()) {
			LoginManager.getInstance().registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {
				public void onSuccess(LoginResult loginResult) {			
					callback.onLoggedIn();
				}

				@Override
				public void onCancel() {					
					callback.onLoggedOut();				
				}

				@Override
				public void onError(FacebookException exception) {
					callback.onError();
				}
			});

			LoginManager.getInstance().logInWithReadPermissions(activity, permissions);	

		}

	}


	/**
	 * Expects a Graph body holding a data array. For example,
	 * {"data":[{"score":120,"user":{...}}]} yields one entry with score 120. A missing score
	 * becomes -1, a missing picture url becomes an empty string, and a null body gives an empty
	 * array. Each item needs a user object, and a non-null body needs the data key.
	 */
	protected static Array<ScoreEntry> parseScores(String pGraphResponse){
		final Array<ScoreEntry> result=new Array<ScoreEntry>();

		if(pGraphResponse!=null){
			JsonValue data = new JsonReader().parse(pGraphResponse).get("data");

			for (int i = 0; i < data.size; i++) {
				JsonValue scoreItem = data.get(i);

				result.add(new ScoreEntry(scoreItem.getInt("score",-1),
				scoreItem.get("user").getString("name"), 
				scoreItem.get("user").getString("first_name"),
				scoreItem.get("user").getString("last_name"),
				scoreItem.get("user").getString("gender"),
				scoreItem.get("user").get("picture").get("data").getString("url", ""),
				scoreItem.get("user").getString("id")));
			}
		}

		return result;
	}

	/**
	 * Without a token, onFailure runs at once on the caller's thread. The field list requests the
	 * score plus the user's name, gender and picture, which matches what parseScores reads.
	 */
	@Override
	public void askForScores(final FacebookCallback pCallback){
		Bundle params = new Bundle();
		params.putString("fields", "score,user{gender,name,first_name,last_name,picture}");

		if(isLoggedIn()){
			// The path is a slash, then the configured Facebook app id, then "/scores"; for
			// example, app id 123 gives "/123/scores".
			final GraphRequest request=new GraphRequest(AccessToken.getCurrentAccessToken(),"/"+ClippedApplication.instance.getExportAdapter().getWebServices().getServiceUrl(ClippedWebServicesConstants.facebook_app_id)+"/scores",
					params,HttpMethod.GET, new GraphRequest.Callback() {
				public void onCompleted(GraphResponse response) {
					// An error response with a null raw body still reaches onScores, as an
					// empty list rather than onFailure.
					pCallback.onScores(parseScores(response.getRawResponse()));
				}
			});
			
			// the request blocks, so it runs on its own thread
			Thread t=new Thread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// executeAndWait invokes the request callback on this worker thread, so
						// onScores and onFailure reach the caller away from the thread that called
						// askForScores.
						request.executeAndWait();
					}catch(Exception e){						
						pCallback.onFailure();
					}					
				}
			});
			
			t.start();
		}
		else pCallback.onFailure();
	}

	@Override
	public void sendInvite(String pAppLinkUrl, String pPreviewImageUrl,final ValueCallback pCallBack) {
		if (AppInviteDialog.canShow()) {
			AppInviteContent.Builder builder = new AppInviteContent.Builder();
			builder.setApplinkUrl(pAppLinkUrl);
			
			if(pPreviewImageUrl!=null && pPreviewImageUrl.length()>0){
				builder.setPreviewImageUrl(pPreviewImageUrl);
			}
			
			AppInviteContent content = builder.build();
			AppInviteDialog dialog = new AppInviteDialog(activity);

			com.facebook.FacebookCallback<AppInviteDialog.Result> callback = new com.facebook.FacebookCallback<AppInviteDialog.Result>() {

				public void onSuccess(AppInviteDialog.Result result) {
					ClippedApplication.instance.getExportAdapter().getAnalytics().logSocialEvent("appInvite");
					pCallBack.onFailure(result);
				}

				public void onCancel() {}

				public void onError(FacebookException error) {
					pCallBack.onSuccess(error);
				}
			};


			dialog.registerCallback(this.callbackManager, callback);
			dialog.show(content);
		}
	}



	@Override
	public void logout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public boolean isLoggedIn() {
		return AccessToken.getCurrentAccessToken() != null;
	}

	@Override
	public void requestPublishPermissions() {
		if((AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"))){
			List<String> permissions = Arrays.asList("publish_actions");	  
			LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
		}
	}

	@Override
	public void openUrl(String pageId) {
		String fbUrl = "https://www.facebook.com/pages/name/"+pageId; 
		try
		{
			boolean activated =  (this.activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850);

			if(activated)
			{                    
				Uri fb_uri = Uri.parse("fb://facewebmodal/f?href=" + fbUrl);
				Intent fb = new Intent(Intent.ACTION_VIEW,fb_uri);
				activity.startActivity(fb);
			}else{                   
				Uri fb_uri = Uri.parse("fb://page/"+pageId);
				Intent fb = new Intent(Intent.ACTION_VIEW,fb_uri);
				activity.startActivity(fb);
			}
		}catch(PackageManager.NameNotFoundException e)
		{
			// the Facebook app is not installed: open the page in the browser
			Intent fb =new Intent(Intent.ACTION_VIEW,Uri.parse(fbUrl));
			activity.startActivity(fb);
		}
	}

	@Override
	public void submitScore(int points, boolean autoSignIn) {
		if(isLoggedIn()) {
			submitScore(points);			
		}
	}

	/**
	 * The score is sent as a decimal string, so 1500 becomes "1500". executeAndWait blocks the
	 * calling thread until the POST completes and the callback has printed the raw response.
	 */
	private void submitScore(int score) {
	    Bundle params = new Bundle();
	    params.putString("score", ""+score);

	    GraphRequest request = new GraphRequest(
	        AccessToken.getCurrentAccessToken(),
	        "/me/scores",
	        params,
	        HttpMethod.POST,
	        new GraphRequest.Callback() {
	            public void onCompleted(GraphResponse response) {
	                System.out.println(response.getRawResponse());
	            }
	        }
	    );
	    request.executeAndWait();
		System.out.print(request);
	}
}
