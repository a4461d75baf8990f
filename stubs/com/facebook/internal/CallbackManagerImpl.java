// Stands in for com.facebook.internal.CallbackManagerImpl of the Facebook Android SDK (4.x API):
// the CallbackManager. No Facebook activity is ever started here, so no result belongs to it.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
