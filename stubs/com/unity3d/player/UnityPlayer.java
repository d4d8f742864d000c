/*
 * Stand-in for Unity's player (the Unity engine is not rebuilt here). It holds the game's activity
 * and delivers UnitySendMessage by printing and logging it under tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only prints and logs here, whereas Unity calls the named method on the named object in the
     * running game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + " " + message;
        System.out.println(line);
        Log.i("Unity", line);
    }
}
