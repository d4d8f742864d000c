/*
 * Result of one server request. Success carries a JSONObject, failure a message string, both on
 * the requesting thread.
 */
package com.galrodex.dodsdk.callback;

public interface RequestCallback {
    void onSuccess(Object object);

    void onFail(Object errorMsg);
}
