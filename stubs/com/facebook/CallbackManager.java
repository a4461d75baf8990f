// Stands in for com.facebook.CallbackManager of the Facebook Android SDK (4.x API): hands activity
// results on to the Facebook dialogs and login that wait for them.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
