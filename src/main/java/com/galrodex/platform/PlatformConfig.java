/*
 * Reads the manifest meta-data of the running game, falling back to an empty Bundle on any
 * failure.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Reads the application's manifest meta-data.
 */
public class PlatformConfig {

    /**
     * The meta-data of the game's application, or an empty Bundle when there is none.
     */
    public static Bundle GetMetaData() {
        try {
            // Depends on Unity having set its current activity; a null one throws inside the try
            // and leads to the empty Bundle.
            Activity activity = UnityPlayer.currentActivity;
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new Bundle on each failed call, so writes to it are not kept anywhere.
        return new Bundle();
    }
}
