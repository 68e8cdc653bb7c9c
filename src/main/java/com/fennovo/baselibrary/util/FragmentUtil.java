package com.fennovo.baselibrary.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment lookups that give null instead of failing when the manager or tag is missing.
 */
public class FragmentUtil {

    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || tag == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }

    public static Fragment findFragmentById(FragmentManager fragmentManager, int id) {
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.findFragmentById(id);
    }
}
