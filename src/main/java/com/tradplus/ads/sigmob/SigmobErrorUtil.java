/*
 * Copies a WindAdError's code and message into TradPlus NETWORK_ERROR through withNetworkError.
 */
package com.tradplus.ads.sigmob;

import com.sigmob.windad.WindAdError;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

/**
 * Turns a Sigmob error into a TradPlus one that carries Sigmob's code and message.
 */
public class SigmobErrorUtil {
    public static TradPlusErrorCode getTradPlusErrorCode(WindAdError windAdError) {
        return TradPlusErrorCode.NETWORK_ERROR.withNetworkError(windAdError.getErrorCode(), windAdError.getMessage());
    }
}
