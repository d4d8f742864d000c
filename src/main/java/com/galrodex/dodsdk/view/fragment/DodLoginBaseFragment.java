/*
 * Shared base for the SDK's Fragment screens: it records the host activity on attach for
 * subclasses to use as their context, offers an empty click handler for them to extend, and lets a
 * screen remove itself.
 */
package com.galrodex.dodsdk.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

/**
 * Base of the SDK's screens: keeps the activity and the screen's view, and can take itself away.
 */
public class DodLoginBaseFragment extends Fragment implements View.OnClickListener {

    protected View mView;

    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is null until the fragment is attached; subclasses use it from onCreateView
        // onward.
        mContext = activity;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Removes this screen.
     */
    public void finish() {
        FragmentManager fm = getFragmentManager();
        // getFragmentManager is null while the fragment is detached, so calling finish then does
        // nothing.
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
