/*
 * Stands in for the TradPlus host in the adapter tests. One object serves as both the interstitial
 * and the ad-view listener, appending a short word per callback so that toString gives the whole
 * sequence to compare as one string. Static helpers build a set-up activity, turn alternating keys
 * and values into an extras map, run the Robolectric main looper, tap the newest content child,
 * and join the log messages for a tag.
 */
package com.tradplus.ads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** TradPlus's side for the adapter tests: a listener recording each callback, and the host's steps. */
public class AdHost extends CustomEventAdView.CustomEventAdViewListenerImpl
        implements CustomEventInterstitial.CustomEventInterstitialListener {
    /**
     * Both listener families write to this one list, so "loaded", "failed" and "clicked" read the
     * same whichever kind of ad is tested.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by onAdViewLoaded so tests can reach into the loaded view.
     */
    public View view;

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Map<String, String> extras(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        // Reads keys and values in pairs, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper past a whole video (or splash). */
    public static void play() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** The user taps the ad shown over the activity. */
    public static void clickAd(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The last child of android.R.id.content is the most recently added view, which the tests
        // take to be the ad.
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    public static String logs(String tag) {
        StringBuilder s = new StringBuilder();
        // Each message is followed by "; ", so a test can match text spanning two consecutive
        // entries.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) s.append(i.msg).append("; ");
        return s.toString();
    }

    @Override public String toString() { return String.join(", ", calls); }
    @Override public void onInterstitialLoaded() { calls.add("loaded"); }
    @Override public void onInterstitialFailed(TradPlusErrorCode e) { calls.add("failed " + e); }
    @Override public void onInterstitialShown() { calls.add("shown"); }
    @Override public void onInterstitialClicked() { calls.add("clicked"); }
    @Override public void onLeaveApplication() { calls.add("left"); }
    @Override public void onInterstitialDismissed() { calls.add("dismissed"); }
    @Override public void onInterstitialRewarded(String currency, int amount) { calls.add("rewarded " + currency + " " + amount); }
    @Override public void onAdViewLoaded(View v) { view = v; calls.add("loaded"); }
    @Override public void onAdsSourceLoaded(Object ad) { calls.add("source"); }
    @Override public void onAdViewFailed(TradPlusErrorCode e) { calls.add("failed " + e); }
    @Override public void onAdViewClicked() { calls.add("clicked"); }
    @Override public void onADDismissed() { calls.add("dismissed"); }
}
