/*
 * Login outcomes from DodSDKApi: success after a guest reply, fail on its error, and logout after
 * a reset.
 */
package com.galrodex.dodsdk.callback;

import com.galrodex.dodsdk.api.DodSDKUser;

public interface DodLoginCallback {
    void onLogout(Object o);

    void onLoginSuccess(DodSDKUser user, Object o);

    void onLoginCancell(Object o);

    void onLoginFail(Object o);
}
