/*
 * Lazily created single entry point that holds one share backend and forwards share requests to
 * it.
 */
package com.galrodex.share;

import android.app.Activity;

import com.galrodex.share.impl.ShareImpl;

public class DodShareHelper {

    private static DodShareHelper _instance = null;

    public static DodShareHelper getInstance ()
    {
        if (_instance == null)
        {
            _instance = new DodShareHelper();
            return _instance;
        }
        return _instance;
    }

    private IDodShare mDodShare;

    /**
     * Replaces any held backend with a new ShareImpl; ShowShare called before Init does nothing.
     */
    public void Init (Activity mContext, String mGameObjName)
    {
        mDodShare = new ShareImpl();
        mDodShare.Init(mContext, mGameObjName);
    }

    public void ShowShare(String shareInfo)
    {
        if(mDodShare != null) {
            mDodShare.ShowShare(shareInfo);
        }
    }
}
