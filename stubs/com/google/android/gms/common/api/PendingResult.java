// Stands in for com.google.android.gms.common.api.PendingResult of Google Play services (the
// legacy GoogleApiClient API): a result that is handed to a callback once it is there.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
