// Stands in for com.chartboost.sdk.Model.CBError of the Chartboost Android SDK: the reasons an
// impression fails.
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        INTERNAL,
        INTERNET_UNAVAILABLE,
        NO_AD_FOUND
    }

    private CBError() {
    }
}
