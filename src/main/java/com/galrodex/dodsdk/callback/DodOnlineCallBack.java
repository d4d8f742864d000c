/*
 * Called by DodOnlineTimer on the main thread at every tick.
 */
package com.galrodex.dodsdk.callback;

public interface DodOnlineCallBack {
    void onUpdate();
}
