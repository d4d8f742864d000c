/*
 * Share backend contract: Init with activity and callback object name, then ShowShare.
 */
package com.galrodex.share;

import android.app.Activity;

public interface IDodShare {

    void Init (Activity mContext, String mGameObjName);

    void ShowShare(String shareInfo);
}
