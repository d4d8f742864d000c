/*
 * Anti-addiction messages kept as non-final static strings, so they can be reassigned at runtime.
 */
package com.galrodex.dodsdk.util;

/**
 * Anti-addiction texts. These are the defaults; the server's text config replaces them at init.
 */
public class ConstantsText {
    public static String DodNotAdultTimeEnd = "您今日的游戏时间已用完，请合理安排游戏时间。";
    public static String DodNotAdultNotInLoginTime = "根据防沉迷规定，当前时段未成年用户无法登录游戏。";
    public static String DodNotAdultMonFillChargeTips = "根据防沉迷规定，未成年用户本月充值金额已达上限。";
}
