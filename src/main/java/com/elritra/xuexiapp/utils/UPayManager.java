package com.elritra.xuexiapp.utils;

import android.content.Context;

import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.service.entity.UserInfo;

/**
 * The purchase check behind BaseActivity.checkGoodPay.
 */
public class UPayManager {

    /**
     * An item's free flag: 0 is free, any other value must be paid for.
     */
    public static boolean isGoodNeedPay(Context context, int free) {
        return free != 0;
    }

    /**
     * Whether the signed-in user's purchases (sent with the user by the server) hold this item.
     */
    public static boolean haveBuyTheGood(Context context, int goodId, int catId) {
        UserInfo userInfo = ((ZJApplication) context.getApplicationContext()).getUSignInfo();
        if (userInfo == null || userInfo.getData() == null || userInfo.getData().getGoods() == null) {
            return false;
        }
        for (UserInfo.DataBean.GoodsBean good : userInfo.getData().getGoods()) {
            if (good.getCat() == catId && good.getContentId() == goodId) {
                return true;
            }
        }
        return false;
    }
}
