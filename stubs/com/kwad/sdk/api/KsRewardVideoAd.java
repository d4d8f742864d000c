/*
 * Stand-in for the Kuaishou ad SDK's rewarded video (the SDK is not available here). It plays
 * once: usable until shown. Its show logs the orientation (default without a config), puts the
 * ad's view over the activity (a click on it calls back clicked), calls back play start on the
 * main thread and, after PLAY_MS, play end, reward verified and page dismissed. A show when not
 * usable calls back a play error.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class KsRewardVideoAd {
    public static final long PLAY_MS = 15000;
    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean enable = true;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        return enable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        Log.i("Kuaishou", "showRewardVideoAd posId=" + posId
                + (config == null ? " default" : config.landscape ? " landscape" : " portrait"));
        Handler handler = new Handler(Looper.getMainLooper());
        if (!enable) {
            handler.post(() -> listener.onVideoPlayError(2, 0));
            return;
        }
        enable = false;
        // A blank View takes the place of the video, so every play runs the full PLAY_MS and
        // always verifies the reward, whereas the Kuaishou SDK plays a real video.
        final View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onAdClicked());
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onVideoPlayStart());
        handler.postDelayed(() -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onPageDismiss();
        }, PLAY_MS);
    }
}
