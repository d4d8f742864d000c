/*
 * Tests the Toutiao adapters: the full-screen interstitial's logged Pangle request, its readiness
 * window and callbacks, its load error, and the native video's render into a named layout or into
 * an empty View.
 */
package com.tradplus.ads.toutiao;

import static android.os.Looper.getMainLooper;
import static com.tradplus.ads.AdHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.AdHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdaptersTest {
    @Test
    @Config(qualifiers = "land")
    public void fullScreenAsksLandscapeIsReadyWithinTimeoutAndReportsShowClickClose() {
        Activity a = activity();
        AdHost l = new AdHost();
        ToutiaoFullScreenInterstitial ad = new ToutiaoFullScreenInterstitial();
        // Before any load the ad reports not ready.
        assertFalse(ad.isReadyInterstitial());
        ad.loadInterstitial(a, l, null, extras("appId", "t", "placementId", "tf"));
        // The request is logged during load itself: count 1, express size 500x500, image 1080x1920
        // and orientation 2 for the landscape activity.
        assertTrue(logs("Pangle").contains("codeId=tf count=1 express=500.0x500.0 image=1080x1920 orientation=2"));
        idle();
        assertTrue(ad.isReadyInterstitial());
        ad.showInterstitial();
        idle();
        clickAd(a);
        play();
        assertEquals("loaded, shown, clicked, dismissed", l.toString());
        // Three hours later readiness has lapsed, so a loaded ad stays ready only for a limited
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(3));
        assertFalse(ad.isReadyInterstitial());
    }

    @Test
    public void fullScreenLoadErrorFails() {
        AdHost l = new AdHost();
        new ToutiaoFullScreenInterstitial().loadInterstitial(activity(), l, null, extras("appId", "t", "placementId", ""));
        idle();
        // An empty code id fails with NETWORK_ERROR code 1.
        assertEquals("failed NETWORK_ERROR 1 empty code id", l.toString());
    }

    @Test
    public void nativeVideoRendersIntoLayoutAtDefaultSizeOrLoadsEmptyView() {
        Activity a = activity();
        AdHost withLayout = new AdHost(), plain = new AdHost();
        Map<String, Object> local = new HashMap<>();
        // With layout dod_login_root_layout and width and height 0, the ad is rendered inside that
        // layout at a default 320x340, and source is reported before loaded.
        local.put("com_mopub_ad_layout_name", "dod_login_root_layout");
        local.put("com_mopub_ad_width", 0);
        local.put("com_mopub_ad_height", 0);
        new TouTiaoNativeVideo().loadAdView(a, withLayout, local, extras("appId", "t", "placementId", "tn1"));
        // Without local extras, loaded comes before source and the loaded view is a bare View.
        new TouTiaoNativeVideo().loadAdView(a, plain, null, extras("appId", "t", "placementId", "tn2"));
        idle();
        assertEquals("source, loaded", withLayout.toString());
        ViewGroup.LayoutParams size = ((ViewGroup) withLayout.view).getChildAt(0).getLayoutParams();
        assertEquals("320x340", size.width + "x" + size.height);
        assertEquals("loaded, source", plain.toString());
        assertSame(View.class, plain.view.getClass());
    }
}
