// Stands in for com.facebook.HttpMethod of the Facebook Android SDK (4.x API).
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
