// Stands in for com.google.android.gms.common.api.Result of Google Play services (the legacy
// GoogleApiClient API), which no registry on this machine serves: the result of an API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
