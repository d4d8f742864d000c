/*
 * Wraps a Pangle code and message into TradPlus NETWORK_ERROR through withNetworkError; no other
 * mapping is made.
 */
package com.tradplus.ads.toutiao;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a Pangle error into a TradPlus one that carries Pangle's code and message.
 */
public class ToutiaoErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(int code, String msg) {
        return TradPlusErrorCode.NETWORK_ERROR.withNetworkError(code, msg);
    }
}
