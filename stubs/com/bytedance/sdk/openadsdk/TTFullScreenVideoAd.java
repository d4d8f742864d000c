/*
 * Stand-in for the Pangle ad SDK's full-screen video (the SDK is not available here). It plays
 * once: its show puts the ad's view over the activity (a click on it calls back the bar click),
 * calls back shown on the main thread and, after PLAY_MS, removes the view and calls back video
 * complete and close. A second show is only logged.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTFullScreenVideoAd {
    public static final long PLAY_MS = 15000;
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A blank View over the activity's content takes the place of the video, whereas the Pangle
     * SDK plays the video on a screen of its own; onSkippedVideo is never called here.
     */
    public void showFullScreenVideoAd(Activity activity) {
        Log.i("Pangle", "showFullScreenVideoAd " + codeId + (shown ? ": already shown" : ""));
        if (shown) {
            return;
        }
        shown = true;
        Handler handler = new Handler(Looper.getMainLooper());
        final View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onAdVideoBarClick());
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onAdShow());
        handler.postDelayed(() -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onVideoComplete();
            listener.onAdClose();
        }, PLAY_MS);
    }
}
