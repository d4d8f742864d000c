/*
 * Tests KuaishouInterstitialVideo through AdHost: load() passes appId, placementId, direction,
 * currency "coin" and amount "5" as extras, and the assertions compare the recorded callback
 * sequence and the posId and orientation in the Kuaishou log.
 */
package com.tradplus.ads.kuaishou;

import static com.tradplus.ads.AdHost.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.tradplus.ads.AdHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KuaishouInterstitialVideoTest {
    private static KuaishouInterstitialVideo load(Activity a, AdHost l, String pid, String direction) {
        KuaishouInterstitialVideo ad = new KuaishouInterstitialVideo();
        ad.loadInterstitial(a, l, null, extras("appId", "k", "appName", "Game", "placementId", pid,
                "direction", direction, "currencyName", "coin", "amount", "5"));
        return ad;
    }

    @Test
    public void loadedShownLandscapeForDirection2RewardedWithAmount() {
        Activity a = activity();
        AdHost l = new AdHost();
        KuaishouInterstitialVideo ad = load(a, l, "901", "2");
        // Showing before the looper has run the load fails with SHOW_FAILED; after idle the ad is
        // ready and a second show goes through click, reward of coin 5 and dismiss.
        ad.showInterstitial();
        idle();
        assertTrue(ad.isReadyInterstitial());
        ad.showInterstitial();
        idle();
        clickAd(a);
        play();
        assertEquals("failed SHOW_FAILED, loaded, shown, clicked, rewarded coin 5, dismissed", l.toString());
        // Direction 2 asks for landscape even though the activity is portrait.
        assertTrue(logs("Kuaishou").contains("posId=901 landscape"));

        AdHost noAmount = new AdHost();
        ad = new KuaishouInterstitialVideo();
        // Without currencyName and amount the reward still fires, as null and 0.
        ad.loadInterstitial(a, noAmount, null, extras("appId", "k", "placementId", "905", "direction", "1"));
        idle();
        ad.showInterstitial();
        play();
        assertEquals("loaded, shown, rewarded null 0, dismissed", noAmount.toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeActivityLoadErrorAndMissingAppId() {
        Activity a = activity();
        AdHost l = new AdHost();
        // In a landscape activity direction 0 follows the screen and shows landscape, while
        // direction 1 keeps the default orientation.
        KuaishouInterstitialVideo follows = load(a, new AdHost(), "902", "0"), fixed = load(a, new AdHost(), "903", "1");
        // Placement 0 ends in no-fill with code 1, while the loads missing appId or direction, or
        // with placement "pos", end in the three configuration errors.
        load(a, l, "0", "0");
        new KuaishouInterstitialVideo().loadInterstitial(a, l, null, extras("placementId", "904"));
        new KuaishouInterstitialVideo().loadInterstitial(a, l, null, extras("appId", "k", "placementId", "904"));
        new KuaishouInterstitialVideo().loadInterstitial(a, l, null, extras("appId", "k", "placementId", "pos", "direction", "0"));
        idle();
        follows.showInterstitial();
        fixed.showInterstitial();
        assertEquals("failed ADAPTER_CONFIGURATION_ERROR, failed ADAPTER_CONFIGURATION_ERROR, failed ADAPTER_CONFIGURATION_ERROR,"
                + " failed NETWORK_NO_FILL 1 no position id", l.toString());
        assertTrue(logs("Kuaishou").contains("posId=902 landscape; showRewardVideoAd posId=903 default"));
    }
}
