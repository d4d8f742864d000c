/*
 * Stand-in for the Kuaishou ad SDK's loader (the SDK is not available here). A load answers on the
 * main thread: a position id above 0 gives one rewarded video, any other an error.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    KsLoadManager() {
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        Log.i("Kuaishou", "loadRewardVideoAd posId=" + scene.posId);
        // The position id alone decides the answer here, with no request made, whereas the
        // Kuaishou SDK asks its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.posId <= 0) {
                listener.onError(1, "no position id");
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.posId)));
            }
        });
    }
}
