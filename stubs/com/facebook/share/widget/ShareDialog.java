// Stands in for com.facebook.share.widget.ShareDialog of the Facebook Android SDK (4.x API): the
// share dialog. It needs the Facebook app, which this machine lacks, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        callback = shareCallback;
    }

    public void show(ShareLinkContent content) {
    }
}
