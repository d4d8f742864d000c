/*
 * Stand-in for the Sigmob ad SDK's splash ad (the SDK is not available here). Creating it loads
 * and presents the splash on the main thread: with a placement id the ad's view goes into the
 * container (a click on it calls back clicked) and presented is called back; after SHOW_MS the
 * splash closes (its view leaves the container unless auto-hide is disabled). An empty placement
 * id calls back a failure to present.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    public static final long SHOW_MS = 5000;

    public WindSplashAD(Activity activity, final ViewGroup container, final WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        final String placementId = request.getPlacementId();
        final Handler handler = new Handler(Looper.getMainLooper());
        // The placement id alone decides the answer, with nothing fetched, whereas Sigmob requests
        // the splash from its servers.
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                Log.i("Sigmob", "splash failed: empty placement id");
                listener.onSplashAdFailToPresent(new WindAdError(1, "empty placement id"), placementId);
                return;
            }
            final View ad = new View(activity);
            ad.setOnClickListener(v -> listener.onSplashAdClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Log.i("Sigmob", "splash presented " + placementId);
            listener.onSplashAdSuccessPresentScreen();
            handler.postDelayed(() -> {
                if (!request.disableAutoHideAd) {
                    container.removeView(ad);
                }
                Log.i("Sigmob", "splash closed " + placementId);
                listener.onSplashClosed();
            }, SHOW_MS);
        });
    }
}
