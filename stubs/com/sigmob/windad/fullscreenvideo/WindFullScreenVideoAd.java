/*
 * Stand-in for the Sigmob ad SDK's full-screen video (the SDK is not available here). One shared
 * instance serves every placement and calls back its current listener on the main thread. A load
 * of a placement id calls back loaded and makes it ready, an empty id a load error. A show of a
 * ready placement puts the ad's view over the activity (a click on it calls back clicked), calls
 * back play start and, after PLAY_MS, removes the view and calls back play end and closed; a show
 * of none calls back a play error.
 */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    public static final long PLAY_MS = 15000;
    private static final String TAG = "Sigmob";
    private static final WindFullScreenVideoAd instance = new WindFullScreenVideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return instance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        final String pid = request.getPlacementId();
        Log.i(TAG, "full-screen load " + pid);
        // No ad is fetched here: any non-empty placement id is ready at once, whereas the Sigmob
        // SDK requests the ad over the network and can fail for other reasons.
        handler.post(() -> {
            if (TextUtils.isEmpty(pid)) {
                listener.onFullScreenVideoAdLoadError(new WindAdError(1, "empty placement id"), pid);
            } else {
                ready.add(pid);
                listener.onFullScreenVideoAdLoadSuccess(pid);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String pid = request.getPlacementId();
        Log.i(TAG, "full-screen show " + pid);
        if (!ready.remove(pid)) {
            handler.post(() -> listener.onFullScreenVideoAdPlayError(new WindAdError(2, "ad not ready"), pid));
            return;
        }
        // No video plays here: a blank full-size View covers the activity for PLAY_MS, then is
        // removed, while the SDK plays the ad's video.
        final View ad = new View(activity);
        ad.setOnClickListener(v -> listener.onFullScreenVideoAdClicked(pid));
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onFullScreenVideoAdPlayStart(pid));
        handler.postDelayed(() -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onFullScreenVideoAdPlayEnd(pid);
            listener.onFullScreenVideoAdClosed(pid);
        }, PLAY_MS);
    }
}
