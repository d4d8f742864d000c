/*
 * Tests the Sigmob splash, full-screen and reward adapters through AdHost's recorded callbacks and
 * the Sigmob log. Every load passes appId, AppKey and placementId. The full-screen test also
 * checks that the SDK is started once for units sharing an appId and key.
 */
package com.tradplus.ads.sigmob;

import static com.tradplus.ads.AdHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.tradplus.ads.AdHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigmobAdaptersTest {
    @Test
    public void splashLoadsIntoItsContainerThenClickedAndDismissed() {
        AdHost l = new AdHost();
        new SigmobSplash().loadAdView(activity(), l, null, extras("appId", "1", "AppKey", "k", "placementId", "sp"));
        idle();
        ((ViewGroup) l.view).getChildAt(0).performClick();
        // The splash view given to onAdViewLoaded holds the ad as its first child; clicking it and
        // letting the splash run out yields clicked, then dismissed.
        play();
        assertEquals("loaded, clicked, dismissed", l.toString());
    }

    @Test
    public void splashFailsToPresentOrWithoutExtras() {
        Activity a = activity();
        AdHost l = new AdHost();
        // Although made second, the null-extras load fails with a configuration error before the
        // empty-placement load's NETWORK_ERROR code 1 arrives on idle.
        new SigmobSplash().loadAdView(a, l, null, extras("appId", "1", "AppKey", "k", "placementId", ""));
        new SigmobSplash().loadAdView(a, l, null, null);
        idle();
        assertEquals("failed ADAPTER_CONFIGURATION_ERROR, failed NETWORK_ERROR 1 empty placement id", l.toString());
    }

    @Test
    public void fullScreenVideoStartsSdkOnceAndRoutesCallbacksByPlacement() {
        Activity a = activity();
        AdHost l = new AdHost();
        SigmobFullScreenVideo ad = new SigmobFullScreenVideo();
        ad.loadInterstitial(a, l, null, extras("appId", "2", "AppKey", "k", "placementId", "fs1"));
        // a second unit takes over the SDK's shared listener; fs1's callbacks still reach l
        new SigmobFullScreenVideo().loadInterstitial(a, new AdHost(), null, extras("appId", "2", "AppKey", "k", "placementId", "fs2"));
        idle();
        assertTrue(ad.isReadyInterstitial());
        ad.showInterstitial();
        idle();
        clickAd(a);
        play();
        // Showing the ad again after it was dismissed fails with SHOW_FAILED.
        ad.showInterstitial();
        assertEquals("loaded, shown, clicked, dismissed, failed SHOW_FAILED", l.toString());
        // Splitting on the start line and subtracting one counts its occurrences: both units use
        // appId 2 and key k, yet start is logged once.
        assertEquals(1, logs("Sigmob").split("start appId=2 appKey=k").length - 1);
    }

    @Test
    public void rewardVideoRewardsFromExtrasAtPlayEndOnlyWithAnAmount() {
        Activity a = activity();
        AdHost l = new AdHost(), none = new AdHost(), odd = new AdHost();
        SigmobRewardVideo ad = new SigmobRewardVideo(), noAmount = new SigmobRewardVideo(), oddAmount = new SigmobRewardVideo();
        // Amount 10 rewards gold 10 at play end, no amount gives no reward at all, and 1.5, not an
        // integer, is rewarded as 0.
        ad.loadInterstitial(a, l, null, extras("appId", "3", "AppKey", "k", "placementId", "rv1", "currencyName", "gold", "amount", "10"));
        noAmount.loadInterstitial(a, none, null, extras("appId", "3", "AppKey", "k", "placementId", "rv2"));
        oddAmount.loadInterstitial(a, odd, null, extras("appId", "3", "AppKey", "k", "placementId", "rv3", "currencyName", "gold", "amount", "1.5"));
        idle();
        ad.showInterstitial();
        noAmount.showInterstitial();
        oddAmount.showInterstitial();
        play();
        assertEquals("loaded, shown, rewarded gold 10, dismissed", l.toString());
        assertEquals("loaded, shown, dismissed", none.toString());
        assertEquals("loaded, shown, rewarded gold 0, dismissed", odd.toString());
    }
}
