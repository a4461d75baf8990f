// Stands in for com.facebook.share.widget.AppInviteDialog of the Facebook Android SDK (4.x API):
// the app invite dialog. It needs the Facebook app, which this machine lacks, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {

    public static final class Result {
        private Result() {
        }
    }

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> inviteCallback) {
        callback = inviteCallback;
    }

    public void show(AppInviteContent content) {
    }
}
