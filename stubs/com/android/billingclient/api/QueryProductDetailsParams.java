// Stand-in for Google Play Billing's product details query; each builder is the object itself.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    public static class Product {
        String productId;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * The type is dropped here; the real builder keeps it for the query.
         */
        public Product setProductType(String productType) {
            return this;
        }

        public Product build() {
            return this;
        }
    }

    List<Product> products;

    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> products) {
        this.products = products;
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }
}
