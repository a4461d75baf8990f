// Stands in for com.adjust.sdk.AdjustEvent of the Adjust Android SDK: one tracked event, named by
// its dashboard token.
package com.adjust.sdk;

public class AdjustEvent {

    private final String eventToken;
    private double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
