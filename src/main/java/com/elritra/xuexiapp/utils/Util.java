/*
 * Small helpers that check a phone number, check the saved login and turn a drawable into a
 * bitmap.
 */
package com.elritra.xuexiapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Util {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isChinaPhoneLegal(String str) {
        // Exactly 11 digits, a 1 and then 3 to 9: 13912345678 passes, while 12912345678 and
        // 1391234567 fail.
        return str.matches("^1[3-9]\\d{9}$");
    }

    public static boolean checkLogin(Context context) {
        return SharedPreferedUtils.getLoginId(context) != -1;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size, which must be positive, because
        // createBitmap rejects zero or negative sizes such as the -1 a ColorDrawable reports.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
