// Stand-in for Google Play Billing's flow parameters; each builder is the object itself.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    public static class ProductDetailsParams {
        public static ProductDetailsParams newBuilder() {
            return new ProductDetailsParams();
        }

        /**
         * The details are dropped here; the real builder keeps them for the flow.
         */
        public ProductDetailsParams setProductDetails(ProductDetails productDetails) {
            return this;
        }

        public ProductDetailsParams build() {
            return this;
        }
    }

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams) {
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
