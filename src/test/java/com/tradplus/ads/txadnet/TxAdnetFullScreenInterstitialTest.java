/*
 * Drives TxAdnetFullScreenInterstitial under Robolectric through load, show, click and close, and
 * checks two things: the event list that the AdHost listener prints, and the settings that
 * UnifiedInterstitialAD logged under tag GDT. UnifiedInterstitialAD answers a load with a task
 * posted to the main looper, so a test calls idle() before reading the outcome of a load. Each
 * load passes appId g, a position id and three video settings as string extras. A missing video
 * setting makes the load fail at once.
 */
package com.tradplus.ads.txadnet;

import static com.tradplus.ads.AdHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tradplus.ads.AdHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TxAdnetFullScreenInterstitialTest {
    /**
     * Starts a load and returns its listener without idling, so the outcome shows only after a
     * later idle(); videoOptionsAndNoAd relies on this to batch several loads before one idle.
     */
    private static AdHost load(Activity a, String pid, String autoPlay, String mute, String maxTime) {
        AdHost l = new AdHost();
        new TxAdnetFullScreenInterstitial().loadInterstitial(a, l, null, extras("appId", "g", "placementId", pid,
                "auto_play_video", autoPlay, "video_mute", mute, "video_max_time", maxTime));
        return l;
    }

    @Test
    public void receivedOpenedClickedLeftAndClosed() {
        Activity a = activity();
        AdHost l = new AdHost();
        TxAdnetFullScreenInterstitial ad = new TxAdnetFullScreenInterstitial();
        ad.loadInterstitial(a, l, null, extras("appId", "g", "placementId", "gp",
                "auto_play_video", "1", "video_mute", "2", "video_max_time", "60"));
        idle();
        assertTrue(ad.isReadyInterstitial());
        ad.showInterstitial();
        // showFullScreenAD posts onADOpened and onADExposure, so they reach the listener only on
        // this idle.
        idle();
        clickAd(a);
        play();
        // "clicked, left" comes from the ad view's single click listener, which calls onADClicked
        // and then onADLeftApplication; "dismissed" follows the close that runs PLAY_MS after the
        // show.
        assertEquals("loaded, shown, clicked, left, dismissed", l.toString());
        // Auto-play setting 1 with mute 2 is logged as policy 1 unmuted, and 60 is passed through
        // as the max duration; the expected text fixes the order of the lines as video option, max
        // duration, then play policy.
        assertTrue(logs("GDT").contains("autoPlayPolicy=1 muted=false; max video duration 60; video play policy 1;"));
    }

    @Test
    public void videoOptionsAndNoAd() {
        Activity a = activity();
        // An empty position id makes UnifiedInterstitialAD answer with onNoAD, code 1, "empty
        // position id", but only once the posted load runs at the idle below.
        AdHost noAd = load(a, "", "2", "1", "90"), noOptions = new AdHost();
        new TxAdnetFullScreenInterstitial().loadInterstitial(a, noOptions, null, extras("appId", "g", "placementId", "g3"));
        // This failure is already recorded with no idle run yet, so it happens synchronously
        // inside loadInterstitial.
        assertEquals("failed ADAPTER_CONFIGURATION_ERROR", noOptions.toString());
        // Wi-Fi is connected only after the first two loads, so only the g2 load made next sees
        // it; the policy it logs differs from the one logged for the empty-id load.
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        load(a, "g2", "2", "1", "5");
        idle();
        assertEquals("failed NETWORK_ERROR 1 empty position id", noAd.toString());
        // 90 is out of 5-60; without Wi-Fi policy 0 plays manually (2), with it automatically (1)
        assertTrue(logs("GDT").contains("autoPlayPolicy=0 muted=true; video play policy 2;"
                + " interstitial appId=g posId=g2; video option autoPlayPolicy=0 muted=true; max video duration 5; video play policy 1;"));
    }
}
