// Stands in for com.facebook.login.LoginManager of the Facebook Android SDK (4.x API): logs the
// user in and out. Facebook cannot be reached from this machine, so every login attempt ends in
// onError of the registered callback, later on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        callback = loginCallback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        failLogin();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        failLogin();
    }

    public void logOut() {
    }

    private void failLogin() {
        final FacebookCallback<LoginResult> loginCallback = callback;
        if (loginCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loginCallback.onError(new FacebookException("Facebook is not reachable from this device"));
                }
            });
        }
    }
}
