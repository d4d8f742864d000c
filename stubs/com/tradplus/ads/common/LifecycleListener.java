/*
 * Stand-in for the TradPlus SDK's lifecycle listener (the SDK is not available here): what an
 * adapter may hand the SDK to follow the activity's lifecycle. The adapters here hand none.
 */
package com.tradplus.ads.common;

public interface LifecycleListener {
}
