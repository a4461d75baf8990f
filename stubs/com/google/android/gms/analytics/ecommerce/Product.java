// Stands in for com.google.android.gms.analytics.ecommerce.Product of Google Play services'
// Analytics SDK: a product sold in a purchase hit.
package com.google.android.gms.analytics.ecommerce;

public class Product {

    private String id;
    private String name;
    private double price;
    private int quantity;

    public Product setId(String id) {
        this.id = id;
        return this;
    }

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setPrice(double price) {
        this.price = price;
        return this;
    }

    public Product setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
