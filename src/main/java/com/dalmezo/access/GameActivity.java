/*
 * Unity host activity that sets up Google Play in-app billing and rewarded ads when it is created.
 * The billing client connects, and after a successful setup it queries details for the fixed
 * productIds list into productDetails. pay finds the details matching the requested id and
 * launches the purchase flow. Purchases reported as PURCHASED are consumed, and a successful
 * consume sends the last requested productId to the Unity object DOS_Callback. ShowAD forwards to
 * ADManager on the UI thread.
 */
package com.dalmezo.access;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends UnityPlayerActivity {
    private BillingClient billingClient;
    /**
     * Becomes true only after setup returns OK and false again on disconnect; queryProductInfo and
     * pay check it and reconnect when it is false.
     */
    private boolean isConnected = false;
    /**
     * Holds the id from the latest pay call; the consume callback reports this value, not an id
     * read from the consumed purchase.
     */
    private String productId;
    /**
     * Null until the details query answers; pay treats null, or a list with no matching id, as not
     * ready.
     */
    private List<ProductDetails> productDetails;
    /**
     * Every id is queried as a one-time INAPP product.
     */
    private String[] productIds = new String[]{
            "life_600",
            "life_2000",
            "life_1300",
            "life_10000",
            "pack_01",
            "pack_02",
    };

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int resultCode = billingResult.getResponseCode();
            billingResult.getDebugMessage();
            // Only an OK result is handled; cancellations and errors produce no message to Unity.
            if(resultCode == BillingClient.BillingResponseCode.OK){
                for (Purchase p : purchases) {
                    // Pending purchases are skipped; only purchases in the PURCHASED state are
                    // consumed, which lets the item be bought again.
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consumePurchase(p.getPurchaseToken());
                    }
                }
            }
        }
    };

    void consumePurchase(String purchaseToken) {
        // Does nothing if the client is missing or not ready, so the purchase stays unconsumed and
        // Unity gets no success message.
        if (billingClient != null && billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }

    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
            final int resultCode = billingResult.getResponseCode();
            if(resultCode == BillingClient.BillingResponseCode.OK){
                // Reports the product id saved by the most recent pay call.
                UnityPlayer.UnitySendMessage("DOS_Callback", "OnPurchaseSuc", productId);
            };
    }};

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        InitGooglePay();
        // ADManager keeps this activity as its context for loads, shows and toasts.
        ADManager.getInstance().initSDK(this);
    }

    public void ShowAD(){
        // Posts the call to the UI thread, since ADManager shows ads and toasts and ShowAD may be
        // called from another thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ADManager.getInstance().showAD();
          }
        });
    }

    private void InitGooglePay(){
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        startConnectGP();
    }
    private void startConnectGP(){
        // The connection is asynchronous; a non-OK setup leaves isConnected false, so the next pay
        // call tries to connect again.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                isConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true;
                    // Details are requested as soon as the connection succeeds, so they are
                    // usually in place before the first pay call.
                    queryProductInfo();
                }
            }
        });
    }
    private void queryProductInfo(){
        // Shows the retry toast and reconnects; a successful reconnect queries the details again.
        if(!isConnected){
            Toast.makeText(this, "Please try again later.",
                    Toast.LENGTH_LONG).show();
            startConnectGP();
            return;
        }
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for(String pid:productIds){
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(pid).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(list)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetails_list) {
                        // Stored without checking the response code; after a failed query, pay
                        // finds no match and shows the retry toast.
                        productDetails = productDetails_list;
                    }
                }
        );
    }
    public void pay(String productId){
        if(!isConnected){
            Toast.makeText(this, "Please try again later.",
                    Toast.LENGTH_LONG).show();
            startConnectGP();
            return;
        }
        // Saved before the lookup, so a call whose lookup fails still overwrites the id that a
        // later consume will report.
        this.productId = productId;
        ProductDetails productDetails = null;
        // product details may not have arrived yet
        if(this.productDetails != null){
            for(ProductDetails detail:this.productDetails){
                // Matching ignores case, so for example "Life_600" finds the details for
                // "life_600".
                if(detail.getProductId().equalsIgnoreCase(productId)){
                    productDetails = detail;
                    break;
                }
            }
        }
        if(productDetails == null){
            Toast.makeText(this, "Please try again later.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // The launch result is not checked; the outcome arrives later through
        // purchasesUpdatedListener.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }
}
