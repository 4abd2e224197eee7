// Plain stand-in for the com.clock.intel billing SDK: it takes no payment and always answers unpaid.
package com.clock.intel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GdPay {

    private static final int INIT_OK = 0;
    private static final int REQUEST_PAY = 0;
    private static final int RESULT_UNPAID = 0;

    public static void init(Activity activity, final GdInitListener listener, String appId, String channel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(INIT_OK, "init finished");
            }
        });
    }

    public static void requestPay(Activity activity, boolean flag, int price, int count, String priceText, String goodsName,
                                  String orderId, int type, String extra, final GdPayListener listener) {
        final Intent data = new Intent();
        data.putExtra("order_price", price);
        data.putExtra("order_id", orderId);
        data.putExtra("pay_result_msg", "未支付");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(REQUEST_PAY, RESULT_UNPAID, data);
            }
        });
    }
}
