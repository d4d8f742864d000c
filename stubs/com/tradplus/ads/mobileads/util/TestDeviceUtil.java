/*
 * Stand-in for the TradPlus SDK's test-device switch (the SDK is not available here): records
 * whether the app asked for test-device mode and logs it.
 */
package com.tradplus.ads.mobileads.util;

import android.util.Log;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();
    private boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    /**
     * Only stored and logged here, while the SDK's switch turns on test-device mode.
     */
    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
        Log.i("TradPlus", "test device mode: " + needTestDevice);
    }
}
