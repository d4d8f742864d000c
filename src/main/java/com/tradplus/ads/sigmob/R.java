package com.tradplus.ads.sigmob;

public final class R {

    private R() {

    }

    public static final class string{
        public static final int app_name = 0x7f0c0039;
        private string(){}
    }
}
