// Stands in for com.google.android.gms.common.api.ResultCallback of Google Play services (the
// legacy GoogleApiClient API): receives the result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
