/*
 * Hides the soft keyboard through the decor view's window token, so the caller need not know which
 * view has focus.
 */
package com.elritra.xuexiapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class IMMUtil {

    public static void forceHideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
