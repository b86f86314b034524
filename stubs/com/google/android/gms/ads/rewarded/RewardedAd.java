// Stand-in for Google Mobile Ads' rewarded ad: loads unless the ad unit id is empty,
// and show plays it through: shown, reward earned, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        if (adUnitId.isEmpty()) {
            loadCallback.onAdFailedToLoad(new LoadAdError());
        } else {
            loadCallback.onAdLoaded(new RewardedAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        callback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward(new RewardItem());
        callback.onAdDismissedFullScreenContent();
    }
}
