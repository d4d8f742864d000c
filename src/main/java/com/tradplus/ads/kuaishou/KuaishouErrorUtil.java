/*
 * Both methods build on withNetworkError. The first keeps any base error and adds Kuaishou's code
 * and message; the second uses NETWORK_ERROR's own message with only Kuaishou's code.
 */
package com.tradplus.ads.kuaishou;

import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a Kuaishou error into a TradPlus one that carries Kuaishou's code (and message, where the
 * SDK gives one).
 */
public class KuaishouErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorMessager(TradPlusErrorCode base, int code, String msg) {
        return base.withNetworkError(code, msg);
    }

    public static TradPlusErrorCode getTradPlusErrorCode(int code) {
        return TradPlusErrorCode.NETWORK_ERROR.withNetworkError(code, TradPlusErrorCode.NETWORK_ERROR.getErrormessage());
    }
}
