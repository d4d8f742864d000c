/*
 * Stand-in for the TeaSDK's AppLog (com.bytedance.applog), which can't be had here. init records
 * the config; events (GameReportHelper) are logged under tag "AppLog" with its app id, or dropped
 * with a log line before init.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    private static InitConfig config;
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig + " log=" + enableLog);
    }

    static void onEvent(String event) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + event);
            return;
        }
        Log.i(TAG, "event " + event + " app " + config.appId);
    }
}
