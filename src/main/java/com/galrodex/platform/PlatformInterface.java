/*
 * Static bridge between the Unity game and the channel platform. init must run first: it stores
 * the callback GameObject name, creates ThirdPlatform and inits it with the manifest meta-data.
 * Until then getPlatform returns null and messages go to an empty GameObject name. Platform code
 * reports back through the on* methods, which all pass through sendU3dMessage and so reach
 * UnitySendMessage as JSON text. Role data and the parsed SdkCfg.bytes asset live in static fields
 * shared by every caller.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the platform: init, the platform itself, the role, the SDK config, and the
 * messages sent back to the game's callback GameObject.
 */
public class PlatformInterface {
    private static IThirdPlatform mPlatform;
    /**
     * Starts as "", not null, so messages sent before init still pass a non-null name.
     */
    private static String mCallbackGoName = "";
    /**
     * Null until the first GetDodSdkCfg call; after that it is never null, even when the asset
     * could not be read.
     */
    private static JSONObject mSdkCfg;

    private static String mRoleID = "";
    private static String mRoleName = "";
    private static String mAreaName = "";

    /**
     * Creates the platform and inits it with the application's meta-data. Its answers go to the
     * GameObject callbackGoName.
     */
    public static void init(Activity activity, String callbackGoName) {
        DodLog.i(DodLog.TAG, "PlatformInterface init " + callbackGoName);
        mCallbackGoName = callbackGoName;
        // Each call replaces the stored platform with a new ThirdPlatform.
        mPlatform = new ThirdPlatform();
        mPlatform.initWithInstance(activity, PlatformConfig.GetMetaData());
    }

    public static IThirdPlatform getPlatform() {
        return mPlatform;
    }

    /**
     * Kept for DealMessage(12, ...), which submits the role.
     */
    public static void setRoleInfo(String roleId, String roleName, String areaName) {
        mRoleID = roleId;
        mRoleName = roleName;
        mAreaName = areaName;
    }

    public static String getRoleID() {
        return mRoleID;
    }

    public static String getRoleName() {
        return mRoleName;
    }

    public static String getAreaName() {
        return mAreaName;
    }

    /**
     * The meta-data value as text, "" when missing. Numeric values arrive as Integer, so getString
     * would miss them.
     */
    public static String readMetaString(Bundle bundle, String key) {
        Object value = bundle.get(key);
        // toString also covers booleans and floats; for example, an Integer 10001 comes back as
        // "10001".
        return value == null ? "" : value.toString();
    }

    /**
     * A value of the JSON asset SdkCfg.bytes, "" when missing. The asset is read once.
     */
    public static String GetDodSdkCfg(String key) {
        if (mSdkCfg == null) {
            // Set to an empty object before reading, so a missing or broken asset leaves an empty
            // config that later calls do not retry.
            mSdkCfg = new JSONObject();
            try {
                InputStream input = UnityPlayer.currentActivity.getAssets().open("SdkCfg.bytes");
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream; writing only n bytes per pass keeps a
                // short last read from copying stale buffer bytes.
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
                input.close();
                // Decoded only after the whole file is read, so a multi-byte UTF-8 character split
                // across two 4096-byte reads stays intact.
                mSdkCfg = new JSONObject(output.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // optString returns "" for a missing key and gives non-string values as text.
        return mSdkCfg.optString(key, "");
    }

    /**
     * Sends json to the method of the callback GameObject; a null json is sent as "".
     */
    public static void sendU3dMessage(String method, JSONObject json) {
        DodLog.d(DodLog.TAG, "sendU3dMessage " + method + " " + json);
        DodBaseContext.UnitySendMessage(mCallbackGoName, method, json == null ? "" : json.toString());
    }

    public static void onLoginSuccess(JSONObject json) {
        sendU3dMessage("OnLoginSuccess", json);
    }

    public static void onLoginCancel(JSONObject json) {
        sendU3dMessage("OnLoginCancel", json);
    }

    public static void onPaySuccess(JSONObject json) {
        sendU3dMessage("OnPaySuccess", json);
    }

    /**
     * -1: the SDK cancelled or refused the order; -2: the order could not be built.
     */
    public static void onPayCancel(int code) {
        // The game receives {"code":-1} or {"code":-2}.
        sendU3dMessage("OnPayCancel", put(new JSONObject(), "code", code));
    }

    public static void PlatformToGameLogout() {
        // An empty object, so the game gets "{}" rather than "".
        sendU3dMessage("OnLogout", new JSONObject());
    }

    public static void OnPlatformExit(boolean flag) {
        // For example, {"exit":true}.
        sendU3dMessage("OnPlatformExit", put(new JSONObject(), "exit", flag));
    }

    /**
     * Returns the same object so calls can nest. A JSONException, as from a NaN double, is only
     * printed, and the object comes back without that key.
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
