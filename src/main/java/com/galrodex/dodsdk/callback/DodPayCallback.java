/*
 * Order outcome: onPaySuccess gets the reply data as JSON text, and onPayCancel gets the status or
 * error text.
 */
package com.galrodex.dodsdk.callback;

public interface DodPayCallback {
    void onPaySuccess(String pid);

    void onPayCancel(String msg);
}
