/*
 * Stand-in for the GDT ad SDK's unified interstitial (the SDK is not available here). Its settings
 * are logged. The load answers on the main thread: a position id gives received (then cached), an
 * empty one no ad. A full-screen show of a received ad puts the ad's view over the activity (a
 * click on it calls back clicked and left application), calls back opened and exposure and, after
 * PLAY_MS, closes; close() closes a showing ad at once. A show of none calls back no ad.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static final long PLAY_MS = 15000;
    private static final String TAG = "GDT";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean received;
    private View showing;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
        Log.i(TAG, "interstitial appId=" + appId + " posId=" + posId);
    }

    /**
     * Options are only logged here and never change playback, whereas the GDT SDK applies them to
     * the video.
     */
    public void setVideoOption(VideoOption option) {
        Log.i(TAG, "video option " + option);
    }

    public void setMaxVideoDuration(int seconds) {
        Log.i(TAG, "max video duration " + seconds);
    }

    public void setVideoPlayPolicy(int policy) {
        Log.i(TAG, "video play policy " + policy);
    }

    public void loadFullScreenAD() {
        // Nothing is fetched; only whether posId is empty decides the answer, whereas the GDT SDK
        // requests the ad from its servers.
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "empty position id"));
                return;
            }
            received = true;
            listener.onADReceive();
            handler.post(() -> listener.onVideoCached());
        });
    }

    public void showFullScreenAD(Activity activity) {
        Log.i(TAG, "show " + posId);
        if (!received) {
            handler.post(() -> listener.onNoAD(new AdError(2, "ad not loaded")));
            return;
        }
        received = false;
        final View ad = new View(activity);
        ad.setOnClickListener(v -> {
            listener.onADClicked();
            listener.onADLeftApplication();
        });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = ad;
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        handler.postDelayed(this::close, PLAY_MS);
    }

    public void close() {
        if (showing != null) {
            ((ViewGroup) showing.getParent()).removeView(showing);
            showing = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        Log.i(TAG, "destroy " + posId);
        handler.removeCallbacksAndMessages(null);
    }
}
