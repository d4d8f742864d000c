/*
 * A single static pass-through to UnityPlayer.UnitySendMessage, which PlatformInterface uses for
 * every message to the game.
 */
package com.galrodex.utilities;

import com.unity3d.player.UnityPlayer;

/**
 * The way every answer reaches the game: a message to a Unity GameObject.
 */
public class DodBaseContext {

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        UnityPlayer.UnitySendMessage(gameObject, method, msg);
    }
}
