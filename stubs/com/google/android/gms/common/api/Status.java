// Stands in for com.google.android.gms.common.api.Status of Google Play services (the legacy
// GoogleApiClient API): the status of a result; code 0 is success.
package com.google.android.gms.common.api;

public final class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
