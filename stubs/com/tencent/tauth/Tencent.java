/*
 * Stand-in for the QQ SDK's entry (com.tencent.tauth), which can't be had here. shareToQQ reads the
 * image at "imageLocalUrl" and answers onComplete with {"ret":0,...} when it can, else onError.
 * Calls are logged under tag "Tencent".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance " + appId);
        return new Tencent(appId);
    }

    /**
     * QQ is never opened here: the share only reads the image at imageLocalUrl and reports its
     * size, whereas the QQ SDK hands the share to the QQ app.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String path = params.getString("imageLocalUrl");
        Log.i(TAG, "shareToQQ app " + appId + " " + params);
        byte[] image;
        try {
            image = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            Log.i(TAG, "shareToQQ error: cannot read " + path);
            listener.onError(new UiError("cannot read image " + path));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("bytes", image.length);
            Log.i(TAG, "shareToQQ complete " + response);
            listener.onComplete(response);
        } catch (Exception e) {
            listener.onError(new UiError(e.toString()));
        }
    }
}
