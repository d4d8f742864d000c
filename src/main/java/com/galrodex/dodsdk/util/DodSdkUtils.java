/*
 * Holds the fragment swap that the SDK screens use to move between each other; the tag it sets is
 * what later findFragmentByTag lookups match.
 */
package com.galrodex.dodsdk.util;

import android.app.Fragment;
import android.app.FragmentManager;

public class DodSdkUtils {
    /**
     * Swaps one SDK screen for another in a single transaction: removes from, adds to into the
     * container under tag.
     */
    public static void removeToFragment(Fragment from, Fragment to, FragmentManager fm, String tag, int containerId) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost that such a change can be lost on restore.
        fm.beginTransaction().remove(from).add(containerId, to, tag).commitAllowingStateLoss();
    }
}
