/*
 * Drives several ad adapters the way an ad host would, under Robolectric. run builds one activity
 * and then walks the adapters in a fixed order. adView and interstitial both reach the adapters'
 * methods through call. One PrintingListener class serves both listener types, so the same object
 * can be passed to either load method. extras turns flat key/value arguments into the string map
 * each adapter reads.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tradplus.ads.kuaishou.KuaishouInterstitialVideo;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.sigmob.SigmobFullScreenVideo;
import com.tradplus.ads.sigmob.SigmobRewardVideo;
import com.tradplus.ads.sigmob.SigmobSplash;
import com.tradplus.ads.toutiao.TouTiaoNativeVideo;
import com.tradplus.ads.toutiao.ToutiaoFullScreenInterstitial;
import com.tradplus.ads.txadnet.TxAdnetFullScreenInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * TradPlus's part and no more: for each adapter it loads the ad with an activity, a listener that
 * prints each callback and the server extras, then asks isReadyInterstitial and calls
 * showInterstitial, letting the main looper run between steps. TradPlus reaches the adapters'
 * protected methods from its own package; this host, outside it, calls them by reflection.
 * Run with: mvn -B test -Dtest=TradPlusHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class TradPlusHostExample {
    /**
     * Set once at the start of run, before any adapter call; every load passes this same activity.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Local extras for the native video adapter only; the splash adapter gets an empty map
        // instead.
        Map<String, Object> layout = new HashMap<>();
        layout.put("com_mopub_ad_layout_name", "dod_login_root_layout");
        layout.put("com_mopub_ad_width", 300);
        layout.put("com_mopub_ad_height", 250);
        // The two view ads come first. Each one idles the looper for 30 simulated seconds before
        // the next adapter starts, so late callbacks print under the right name.
        adView("Sigmob splash", new SigmobSplash(), new HashMap<>(),
                extras("appId", "sigmob-app-1", "AppKey", "sample-app-key", "placementId", "splash-1"));
        adView("Pangle native video", new TouTiaoNativeVideo(), layout,
                extras("appId", "pangle-app-1", "placementId", "pangle-native-1"));

        // Each interstitial goes through load, ready check, show and a 30-second idle before the
        // next one is built.
        interstitial("Sigmob full-screen video", new SigmobFullScreenVideo(),
                extras("appId", "sigmob-app-1", "AppKey", "sample-app-key", "placementId", "fullscreen-1"));
        interstitial("Sigmob rewarded video", new SigmobRewardVideo(),
                extras("appId", "sigmob-app-1", "AppKey", "sample-app-key", "placementId", "reward-1",
                        "currencyName", "gold", "amount", "10"));
        interstitial("Pangle full-screen video", new ToutiaoFullScreenInterstitial(),
                extras("appId", "pangle-app-1", "placementId", "pangle-fullscreen-1"));
        interstitial("GDT full-screen interstitial", new TxAdnetFullScreenInterstitial(),
                extras("appId", "gdt-app-1", "placementId", "gdt-interstitial-1",
                        "auto_play_video", "2", "video_mute", "1", "video_max_time", "30"));
        interstitial("Kuaishou rewarded video", new KuaishouInterstitialVideo(),
                extras("appId", "kuaishou-app-1", "appName", "Galrodex", "placementId", "1001", "direction", "2",
                        "currencyName", "coin", "amount", "5"));
    }

    private void adView(String name, CustomEventAdView ad, Map<String, Object> local, Map<String, String> server)
            throws Exception {
        System.out.println("== " + name + ": loadAdView " + server);
        // The base class is passed because loadAdView is declared there. Method.invoke still
        // dispatches to the adapter's override.
        call(CustomEventAdView.class, ad, "loadAdView", activity, new PrintingListener(name), local, server);
        // idleFor advances Robolectric's clock, so work the adapter posted with delays up to 30
        // seconds runs now rather than never.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    private void interstitial(String name, CustomEventInterstitial ad, Map<String, String> server) throws Exception {
        System.out.println("== " + name + ": loadInterstitial " + server);
        // Interstitials receive an empty local map; only the server extras carry their settings.
        call(CustomEventInterstitial.class, ad, "loadInterstitial", activity, new PrintingListener(name),
                new HashMap<String, Object>(), server);
        // idle runs only what is due now, without moving the clock. The ready check therefore sees
        // just what loading posted immediately.
        shadowOf(getMainLooper()).idle();
        // The boxed return value of isReadyInterstitial is printed as it comes back.
        System.out.println(name + ": isReadyInterstitial " + call(CustomEventInterstitial.class, ad, "isReadyInterstitial"));
        call(CustomEventInterstitial.class, ad, "showInterstitial");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Finds a method by name alone among base's declared methods and invokes the first match on
     * ad. The args must fit that method's parameters, or invoke throws IllegalArgumentException.
     * An exception thrown by the method itself comes back wrapped in InvocationTargetException.
     */
    private static Object call(Class<?> base, Object ad, String method, Object... args) throws Exception {
        for (Method m : base.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                // Needed because the target methods are protected and this class is outside their
                // package.
                m.setAccessible(true);
                return m.invoke(ad, args);
            }
        }
        // Reached when base declares no method of that name.
        throw new NoSuchMethodException(method);
    }

    /**
     * Reads arguments as key, value, key, value. For example, extras("a","1","b","2") gives {a=1,
     * b=2}. A repeated key keeps the later value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> extras(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Prints each callback an adapter gives TradPlus. */
    private static class PrintingListener extends CustomEventAdView.CustomEventAdViewListenerImpl
            implements CustomEventInterstitial.CustomEventInterstitialListener {
        /**
         * Prefix on every printed line, so interleaved callbacks can be told apart.
         */
        private final String name;

        PrintingListener(String name) {
            this.name = name;
        }

        private void print(String callback) {
            System.out.println(name + ": " + callback);
        }

        /**
         * Interstitial callbacks print their name and any arguments. The reward line shows
         * currency and amount as the adapter passed them.
         */
        @Override public void onInterstitialLoaded() { print("onInterstitialLoaded"); }
        @Override public void onInterstitialFailed(TradPlusErrorCode e) { print("onInterstitialFailed " + e); }
        @Override public void onInterstitialShown() { print("onInterstitialShown"); }
        @Override public void onInterstitialClicked() { print("onInterstitialClicked"); }
        @Override public void onLeaveApplication() { print("onLeaveApplication"); }
        @Override public void onInterstitialDismissed() { print("onInterstitialDismissed"); }
        @Override public void onInterstitialRewarded(String currency, int amount) {
            print("onInterstitialRewarded " + currency + " " + amount);
        }
        /**
         * View callbacks; the loaded view is summarised by describe rather than printed whole.
         */
        @Override public void onAdViewLoaded(View view) { print("onAdViewLoaded " + describe(view)); }
        @Override public void onAdsSourceLoaded(Object ad) { print("onAdsSourceLoaded " + ad.getClass().getSimpleName()); }
        @Override public void onAdViewFailed(TradPlusErrorCode e) { print("onAdViewFailed " + e); }
        @Override public void onAdViewClicked() { print("onAdViewClicked"); }
        @Override public void onAdViewExpanded() { print("onAdViewExpanded"); }
        @Override public void onADDismissed() { print("onADDismissed"); }

        /**
         * Gives the view's class name, and for a ViewGroup its child count and the first child's
         * layout size. For example: "FrameLayout holding 1 view(s), first 300x250". MATCH_PARENT
         * and WRAP_CONTENT appear as -1 and -2.
         */
        private static String describe(View view) {
            String s = view.getClass().getSimpleName();
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) view;
                s += " holding " + g.getChildCount() + " view(s)";
                // Only the first child is measured. A child without layout params adds no size.
                if (g.getChildCount() > 0 && g.getChildAt(0).getLayoutParams() != null) {
                    s += ", first " + g.getChildAt(0).getLayoutParams().width + "x" + g.getChildAt(0).getLayoutParams().height;
                }
            }
            return s;
        }
    }
}
