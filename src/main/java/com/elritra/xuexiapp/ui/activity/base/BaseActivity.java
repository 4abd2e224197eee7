/*
 * Base for the app's activities: it registers each one with the default EventBus for its lifetime
 * and offers a pay-before-use check for goods. checkGoodPay lets a free or already-bought good
 * through at once. Otherwise it shows a confirm dialog, pays from the user's balance through
 * DataManager, and reloads the user info with refreshUserInfo. Only then does it report success or
 * open the recharge page. The payHud spinner covers the time from the buy click until the refresh
 * callback, or until the payment's onError.
 */
package com.elritra.xuexiapp.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.event.main.BaseEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.dialog.PayConfimDialog;
import com.elritra.xuexiapp.ui.fragment.navigation.RechargeFragment;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;
import com.elritra.xuexiapp.utils.UPayManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 所有页面的BaseActivity
 */

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Created in onBuyGoodClick and dismissed either in the payment's onError or in the refresh
     * callback.
     */
    private KProgressHUD payHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach the activity for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Payment is needed only when the good's type is a paid one and the user has not yet bought
     * this goodId in catId. The listener's onCanUse runs synchronously in the free case and
     * asynchronously after a payment with the success code. It is not called when the payment
     * errors or returns another code. A null listener is allowed.
     */
    public void checkGoodPay(final String goodName, final int goodId, int goodType, final int uMoney,final int catId, final OnCheckGoodListener onCheckGoodListener) {
        boolean isGoodNeedPay = UPayManager.isGoodNeedPay(this, goodType);
        boolean flag = !UPayManager.haveBuyTheGood(this, goodId,catId) && isGoodNeedPay;
        if (flag) {
            //购买
            final PayConfimDialog dialog = new PayConfimDialog(this);
            dialog.setTipGoodName(goodName);
            dialog.setTipGoodPrice(uMoney);
            dialog.setOnPayConfimListener(new PayConfimDialog.onPayConfimListener() {
                @Override
                public void onKaiTongVipClick() {
                    Log.d(TAG, "onKaiTongVipClick() called");
                    dialog.dismiss();
                    // Dismisses the dialog first, then swaps the recharge page into the main
                    // container.
                    toRechargeFragment();
                }

                @Override
                public void onBuyGoodClick() {
                    dialog.dismiss();

                    payHud = KProgressHUD.create(BaseActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("支付中")
                            .setMaxProgress(100)
                            .show();

                    // The payer id comes from the sign-in data held by ZJApplication; the dialog's
                    // name and price are sent as extro and uMoney.
                    int id = ((ZJApplication) getApplication()).getUSignInfo().getData().getId();
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", id);
                    params.put("cat", catId);
                    params.put("contentId", goodId);
                    params.put("extro", goodName);
                    params.put("uMoney", uMoney);

                    DataManager.getInstance()
                            .payByUmoney(params, new Observer<BaseVo>() {
                                @Override
                                public void onCompleted() {
                                    Log.d(TAG, "onCompleted() called");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                                    // This is the only payment path that ends without a user-info
                                    // refresh.
                                    payHud.dismiss();
                                    Toast.makeText(BaseActivity.this, "购买失败", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onNext(final BaseVo baseVo) {
                                    Log.d(TAG, "onNext() called with: baseVo = [" + baseVo + "]");
                                    // The account is reloaded before any result is shown, whatever
                                    // the code says, so ZJApplication holds fresh user info when
                                    // the listener or the recharge page runs.
                                    refreshUserInfo(new OnRefreshUserInfoListener() {
                                        @Override
                                        public void onRefreshComplete(UserInfo userInfo) {
                                            payHud.dismiss();


                                            // Only code I021000 counts as paid; any other code
                                            // shows the server's message and opens the recharge
                                            // page.
                                            if (TextUtils.equals(baseVo.getCode(),"I021000")){  //支付成功
                                                if (onCheckGoodListener != null) {
                                                    onCheckGoodListener.onCanUse();
                                                }
                                                Toast.makeText(BaseActivity.this, "购买成功", Toast.LENGTH_SHORT).show();

                                            }else {
                                                 Toast.makeText(BaseActivity.this, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
                                             toRechargeFragment();
                                            }

                                        }

                                        @Override
                                        public void onRefreshFail() {
                                            // The refresh failed, but the payment itself is reported as it came back.
                                            onRefreshComplete(null);
                                        }
                                    });

                                }
                            });
                }
            });
            dialog.show();
        } else {
            if (onCheckGoodListener != null) {
                onCheckGoodListener.onCanUse();
            }
        }
    }

    /**
     * 跳转到 充值 Fragment
     */
    protected void toRechargeFragment() {
        // Replaces whatever is in the container with id main, so the activity's layout must hold
        // one. Adding to the back stack lets Back return to the previous content.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = RechargeFragment.newInstance();
        ft.replace(R.id.main, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * 更新用户账户信息
     *
     * @param onRefreshUserInfoListener
     */
    public void refreshUserInfo(final OnRefreshUserInfoListener onRefreshUserInfoListener) {
        Map<String, Object> e = new HashMap<>();
        // The user id is read from SharedPreferedUtils here, not from the sign-in data that
        // checkGoodPay uses.
        e.put("id", SharedPreferedUtils.getLoginId(this));
        DataManager.getInstance()
                .getUserInfo(e, new Observer<UserInfo>() {

                    @Override
                    public void onError(Throwable e) {
                        // Failure shows its own toast before the listener hears about it.
                        Toast.makeText(BaseActivity.this, "刷新用户信息失败", Toast.LENGTH_SHORT).show();
                        if (onRefreshUserInfoListener != null) {
                            onRefreshUserInfoListener.onRefreshFail();
                        }
                    }

                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        ((ZJApplication) getApplication()).setUserInfo(userInfo);
                        // The fresh user info is already stored in ZJApplication when the listener
                        // runs, so the listener can read it from there.
                        if (onRefreshUserInfoListener != null) {
                            onRefreshUserInfoListener.onRefreshComplete(userInfo);
                        }
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(BaseEvent event) {

    }

    /**
     * Callbacks for refreshUserInfo; checkGoodPay routes both to the same result handling.
     */
    public interface OnRefreshUserInfoListener {
        void onRefreshComplete(UserInfo userInfo);

        void onRefreshFail();
    }

    /**
     * Tells the caller the good may be used, either at once or after a successful payment.
     */
    public interface OnCheckGoodListener {
        /**
         * 表示商品可以使用
         */
        void onCanUse();
    }
}
