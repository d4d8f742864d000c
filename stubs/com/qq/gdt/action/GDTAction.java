/*
 * Stand-in for the GDT user-action SDK (com.qq.gdt.action), which can't be had here. init records
 * the action set; each action is logged under tag "GDTAction" with that set, or dropped with a log
 * line when init has not run.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String actionSetId;

    public static void init(Context context, String setId, String secretKey) {
        actionSetId = setId;
        Log.i(TAG, "init " + setId + " " + secretKey);
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        if (actionSetId == null) {
            Log.w(TAG, "not initialised, dropped " + action);
            return;
        }
        // Only logs the action, whereas the GDT action SDK reports it to its servers.
        Log.i(TAG, "logAction " + action + (params == null ? "" : " " + params) + " set " + actionSetId);
    }
}
