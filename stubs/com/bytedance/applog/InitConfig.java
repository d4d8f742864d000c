/*
 * Stand-in for the TeaSDK's start config (com.bytedance.applog), which can't be had here: holds the
 * values AppLog.init logs.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    String appName;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " appName=" + appName + " uri=" + uriConfig + " play=" + enablePlay;
    }
}
