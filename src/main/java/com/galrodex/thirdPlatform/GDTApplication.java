/*
 * Application subclass that initializes GDTAction at process start with an action set id and
 * secret key. It first reads GDTActionSetID and GDTAppSecretKey from manifest meta-data. If that
 * gives no id, it reads the same keys from the JSON asset SdkCfg.bytes. Init is skipped when
 * neither source yields an id.
 */
package com.galrodex.thirdPlatform;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class GDTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String actionSetId = "";
        String appSecret = "";

        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 for an absent key, so 0 counts as no id; a null metaData
            // throws and is caught, leaving the id empty.
            int tempActionSetId = info.metaData.getInt("GDTActionSetID");
            if (tempActionSetId != 0)
            {
                actionSetId = String.valueOf(tempActionSetId);
                appSecret = info.metaData.getString("GDTAppSecretKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("Unity", "manifest actionsetid is" + actionSetId);
        // fall back to the bundled SDK config when the manifest has no action set id
        if(TextUtils.isEmpty(actionSetId)) {
            try {
                // The asset is copied byte by byte into memory, then decoded with the platform
                // default charset.
                InputStream input = getResources().getAssets().open("SdkCfg.bytes");
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int c;
                while ((c = input.read()) != -1) {
                    output.write(c);
                }
                input.close();

                String jsonString = output.toString();
                JSONObject sdkCfg = new JSONObject(jsonString);
                // A missing key throws before the assignment, so the id stays empty and init is
                // skipped.
                actionSetId = sdkCfg.getString("GDTActionSetID");
                if(!TextUtils.isEmpty(actionSetId)) {
                    appSecret = sdkCfg.getString("GDTAppSecretKey");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.e("Unity", "manifest actionsetid is " + actionSetId);
        if(!TextUtils.isEmpty(actionSetId)) {
            GDTAction.init(this, actionSetId, appSecret);
            Log.e("Unity", "call GDTAction.init");
        }
    }
}
