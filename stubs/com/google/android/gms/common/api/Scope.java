// Stands in for com.google.android.gms.common.api.Scope of Google Play services: an OAuth scope
// that a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String uri) {
    }
}
