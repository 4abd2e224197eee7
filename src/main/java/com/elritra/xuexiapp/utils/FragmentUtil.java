package com.elritra.xuexiapp.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

    /**
     * Adds to into from's container and hides from, on the back stack.
     */
    public static void switchContent(FragmentManager fm, Fragment from, Fragment to) {
        fm.beginTransaction().add(from.getId(), to).hide(from).addToBackStack(null).commit();
    }

    /**
     * Hides from and adds (or shows, if already added) to, on the back stack.
     */
    public static void switchContent(Fragment from, Fragment to, String tag, FragmentTransaction transaction, int containerId) {
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, tag);
        }
        transaction.addToBackStack(null).commit();
    }
}
