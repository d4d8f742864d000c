/*
 * Told by DodSDKApi.init whether the appId was accepted; reason carries the failure text.
 */
package com.galrodex.dodsdk.callback;

public interface DodInitCallback {
    void onInitSuccess();

    void onInitFailure(String reason);
}
