// Stands in for com.google.android.gms.common.api.Api of Google Play services: an API that a
// GoogleApiClient is built to connect.
package com.google.android.gms.common.api;

public final class Api {
}
