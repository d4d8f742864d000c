/*
 * Holds the shared TAG and the info and debug wrappers that the platform bridge uses to write to
 * logcat.
 */
package com.galrodex.utils;

import android.util.Log;

/**
 * Log helper of the bridge, over android.util.Log.
 */
public class DodLog {
    public static final String TAG = "DodLog";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
