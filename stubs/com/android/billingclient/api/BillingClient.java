// Stand-in for Google Play Billing's client: connects at once, lists each product asked for,
// and ends a billing flow unpaid unless a test's own call to setPaying(true) makes it pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static boolean paying;
    private final Set<String> ownedTokens = new HashSet<>();
    private PurchasesUpdatedListener listener;
    private boolean ready;

    public static void setPaying(boolean pays) {
        paying = pays;
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Every requested id comes back as a product, answered on the calling thread; the real client
     * asks Google Play and replies later.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The listener hears the result before this returns and no purchase screen appears, unlike
        // the real client.
        if (!paying) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            String token = UUID.randomUUID().toString();
            ownedTokens.add(token);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(new Purchase(token)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = ownedTokens.remove(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }
}
