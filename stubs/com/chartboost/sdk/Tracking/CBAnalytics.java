// Stands in for com.chartboost.sdk.Tracking.CBAnalytics of the Chartboost Android SDK: reports
// in-app purchases to Chartboost; here they are reported nowhere.
package com.chartboost.sdk.Tracking;

public final class CBAnalytics {

    private CBAnalytics() {
    }

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price, String currency,
            String productID, String purchaseData, String purchaseSignature) {
    }
}
