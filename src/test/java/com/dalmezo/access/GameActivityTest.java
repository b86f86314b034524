/*
 * Robolectric tests that start GameActivity from the package's launcher intent, call its pay and
 * ShowAD methods, and check what the game was told by reading the messages logged under the tag
 * "Unity", along with the toasts shown. BillingClient.setPaying and ADManager.ad_id are static, so
 * a test's changes to them carry into later tests unless the @After method puts them back.
 */
package com.dalmezo.access;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** Starts GameActivity as Android does, from the package's launcher intent. */
    private static GameActivity start() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Looking up the launcher intent, rather than building the intent by hand, also checks
        // that the manifest makes GameActivity the app's entry point; the assertion fails if the
        // launcher opens another class.
        Intent launch = packageManager.getLaunchIntentForPackage("com.dalmezo.access");
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is returned, so
        // pay and ShowAD run against a fully started activity.
        return Robolectric.buildActivity(GameActivity.class, launch).setup().get();
    }

    /** What the game was told, in the order it was told. */
    private static List<String> toldTheGame() {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps the entries in the order they were logged, so the returned list shows
        // the order of messages as well as their content.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * JUnit makes a new instance for each test, so this field holds ad_id as it was before the
     * test ran, which resetStandIns then restores.
     */
    private final String adId = ADManager.ad_id;

    @After
    public void resetStandIns() {
        BillingClient.setPaying(false);
        ADManager.ad_id = adId;
    }

    @Test
    public void startsFromLauncherAndAnswersTheGame() {
        GameActivity activity = start();
        // This comes after start(), so it affects only billing flows launched afterwards.
        BillingClient.setPaying(true);
        activity.pay("life_600");
        activity.ShowAD();
        assertEquals(List.of("DOS_Callback.OnPurchaseSuc(life_600)", "ADManager.OnAndroidCallback({})"), toldTheGame());
    }

    @Test
    public void paidPurchaseTellsItsProductUnpaidAndUnknownTellNothing() {
        GameActivity activity = start();
        BillingClient.setPaying(true);
        activity.pay("life_600");
        activity.pay("pack_02");
        BillingClient.setPaying(false);
        // With paying off and an unknown product, neither call reaches the game, and between them
        // they show exactly one toast.
        activity.pay("life_2000");
        activity.pay("life_9");
        assertEquals("Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(List.of("DOS_Callback.OnPurchaseSuc(life_600)", "DOS_Callback.OnPurchaseSuc(pack_02)"), toldTheGame());
    }

    @Test
    public void rewardedAdRewardsEachTimeAndToastsWithoutAd() {
        GameActivity activity = start();
        activity.ShowAD();
        activity.ShowAD();
        assertEquals(List.of("ADManager.OnAndroidCallback({})", "ADManager.OnAndroidCallback({})"), toldTheGame());
        // The second activity, started after ad_id is emptied, gets no message through to the
        // game: the count stays at the two rewards from the first activity, and the log also still
        // holds them.
        ADManager.ad_id = "";
        start().ShowAD();
        assertEquals("Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, toldTheGame().size());
    }
}
