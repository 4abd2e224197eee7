/*
 * Keeps the logged-in account's numeric id, user id and password in one private preferences file
 * named by Constans.SP_ELRITRA, with a saver and a getter for each key.
 */
package com.elritra.xuexiapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elritra.xuexiapp.consts.Constans;

public class SharedPreferedUtils {
    private static final String KEY_LOGIN_ID = "loginId";
    private static final String KEY_LOGIN_USER_ID = "loginUserId";
    private static final String KEY_LOGIN_PASSWD = "loginPasswd";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constans.SP_ELRITRA, Context.MODE_PRIVATE);
    }

    public static void saveLoginId(Context context, int id) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get in this process already sees the value.
        sp(context).edit().putInt(KEY_LOGIN_ID, id).apply();
    }

    /**
     * -1 when nobody is logged in.
     */
    public static int getLoginId(Context context) {
        return sp(context).getInt(KEY_LOGIN_ID, -1);
    }

    public static void saveLoginUserId(Context context, String userId) {
        sp(context).edit().putString(KEY_LOGIN_USER_ID, userId).apply();
    }

    public static String getLoginUserId(Context context) {
        // Both string getters return an empty string when nothing was saved.
        return sp(context).getString(KEY_LOGIN_USER_ID, "");
    }

    public static void saveLoginPasswd(Context context, String passwd) {
        sp(context).edit().putString(KEY_LOGIN_PASSWD, passwd).apply();
    }

    public static String getLoginPasswd(Context context) {
        return sp(context).getString(KEY_LOGIN_PASSWD, "");
    }
}
