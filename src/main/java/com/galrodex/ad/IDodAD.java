/*
 * Contract for a rewarded-video backend: string-driven load and show calls, plus activity
 * lifecycle hooks forwarded to it.
 */
package com.galrodex.ad;

import android.app.Activity;

/**
 * Rewarded-video backend. Init must run before the other calls; results go to the GameObject named
 * in Init.
 */
public interface IDodAD {
    void Init(Activity activity, String callbackGoName);

    void ShowVideoAD(String param);

    void LoadAdReadyEvent(String param);

    void onResume();

    void onPause();

    void onDestroy();
}
