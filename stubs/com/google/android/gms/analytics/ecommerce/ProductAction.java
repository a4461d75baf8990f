// Stands in for com.google.android.gms.analytics.ecommerce.ProductAction of Google Play services'
// Analytics SDK: what happened to the products of a hit.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

    public static final String ACTION_PURCHASE = "purchase";

    private final String action;
    private String transactionId;
    private double transactionRevenue;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        this.transactionRevenue = revenue;
        return this;
    }
}
