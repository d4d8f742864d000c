/*
 * Stand-in for the TradPlus SDK's error codes (the SDK is not available here): the kinds the
 * adapters report, each of which can carry an ad network's own error code and message.
 */
package com.tradplus.ads.mobileads;

public class TradPlusErrorCode {
    public static final TradPlusErrorCode ADAPTER_CONFIGURATION_ERROR =
            new TradPlusErrorCode("ADAPTER_CONFIGURATION_ERROR", "The configuration is missing or wrong.", null);
    public static final TradPlusErrorCode NETWORK_NO_FILL =
            new TradPlusErrorCode("NETWORK_NO_FILL", "The network has no ad to give.", null);
    public static final TradPlusErrorCode NETWORK_ERROR =
            new TradPlusErrorCode("NETWORK_ERROR", "The network reported an error.", null);
    public static final TradPlusErrorCode SHOW_FAILED =
            new TradPlusErrorCode("SHOW_FAILED", "The ad could not be shown.", null);

    private final String name;
    private final String errormessage;
    private final Integer networkCode;

    private TradPlusErrorCode(String name, String errormessage, Integer networkCode) {
        this.name = name;
        this.errormessage = errormessage;
        this.networkCode = networkCode;
    }

    /** The same kind of error, carrying the network's own code and message. */
    public TradPlusErrorCode withNetworkError(int code, String message) {
        return new TradPlusErrorCode(name, message, code);
    }

    /** The network's code as text, or the kind's name when no network code is carried. */
    public String getCode() {
        return networkCode == null ? name : String.valueOf(networkCode);
    }

    public String getErrormessage() {
        return errormessage;
    }

    @Override
    public String toString() {
        return networkCode == null ? name : name + " " + networkCode + " " + errormessage;
    }
}
