/*
 * Copies a GDT AdError's code and message into TradPlus NETWORK_ERROR through withNetworkError,
 * the only conversion this class offers.
 */
package com.tradplus.ads.txadnet;

import com.qq.e.comm.util.AdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a GDT error into a TradPlus one that carries GDT's code and message.
 */
public class TxAdnetErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(AdError adError) {
        return TradPlusErrorCode.NETWORK_ERROR.withNetworkError(adError.getErrorCode(), adError.getErrorMsg());
    }
}
