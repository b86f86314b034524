// Stand-in for Google Play Billing's details of a product.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
