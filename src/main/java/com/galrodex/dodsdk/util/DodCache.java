/*
 * Process-wide singleton holding the application context. getApplicationContext returns null until
 * the setter has run.
 */
package com.galrodex.dodsdk.util;

import android.content.Context;

/**
 * Holds the application context for the SDK's classes. DodSDKApi.init sets it.
 */
public class DodCache {
    private static DodCache instance;

    private Context mContext;

    public static synchronized DodCache getInstance() {
        if (instance == null) {
            instance = new DodCache();
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        // Only the application context is kept, so holding it does not pin the activity passed in.
        mContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
