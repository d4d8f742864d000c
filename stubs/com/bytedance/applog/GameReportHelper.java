/*
 * Stand-in for the TeaSDK's game events (com.bytedance.applog), which can't be had here: each event
 * goes to the AppLog stand-in, which logs it.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.onEvent("purchase type=" + type + " name=" + name + " id=" + id + " number=" + number
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }

    public static void onEventRegister(String channel, boolean success) {
        AppLog.onEvent("register channel=" + channel + " success=" + success);
    }
}
