/*
 * Wraps one rewarded ad. initSDK stores the activity and starts the mobile ads SDK, and its
 * completion triggers the first load. loadAD keeps mRewardedAd set to the loaded ad, or null after
 * a failed load. showAD plays the held ad if there is one; otherwise it starts another load and
 * shows a toast. After a dismissal or a failed show, the ad is cleared and reloaded, and an earned
 * reward sends a message to Unity. initSDK must run before showAD, because loading and the toasts
 * use mContext.
 */
package com.dalmezo.access;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class ADManager {
    private static ADManager instance;
    private ADManager(){}
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ADManager getInstance(){
        if(instance == null){
            instance = new ADManager();
        }
        return instance;
    }
    /**
     * Null before the first load completes, after a failed load, and after the ad is dismissed or
     * fails to show; showAD uses null to mean no ad is ready.
     */
    private RewardedAd mRewardedAd;
    /**
     * Set only by initSDK; it is the load context, the host activity for show, and the context for
     * toasts.
     */
    private Activity mContext;
    /**
     * Ad unit id read by every loadAD call; since it is public and static, a change made before a
     * load applies to that load.
     */
    public static String ad_id = "ca-app-pub-0000000000000000/0000000000";
    public void initSDK(Activity activity){
        this.mContext = activity;
        // The first load waits until initialization completes, so no request is made before the
        // SDK is set up.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAD();
            }
        });
    }

    /**
     * The load is asynchronous, so mRewardedAd changes only later, in the callback; a caller
     * cannot use the ad right after this returns.
     */
    private void loadAD(){
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mContext, ad_id,
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });
    }

    public void showAD(){
        // With no ad ready, a new load starts so that a later call can succeed, and the user is
        // asked to retry rather than kept waiting.
        if (mRewardedAd == null){
            loadAD();
            Toast.makeText(mContext, "Please try again later.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The callback is attached before show so that dismissal and failure events reach this
        // object.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();
                // Clearing the reference before reloading makes showAD take the no-ad path until
                // the new load lands.
                mRewardedAd = null;
                loadAD();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(adError);
                mRewardedAd = null;
                Toast.makeText(mContext, "Ad failed to show.Please try again later.",
                        Toast.LENGTH_LONG).show();
                loadAD();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
            }
        });
        // The reward callback is the only place Unity is notified; if the user closes the ad
        // without earning the reward, no message is sent.
        mRewardedAd.show(mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Sends an empty JSON object to method OnAndroidCallback on the Unity object named
                // ADManager.
                UnityPlayer.UnitySendMessage("ADManager" , "OnAndroidCallback" ,"{}");
                loadAD();
            }
        });
    }
}
