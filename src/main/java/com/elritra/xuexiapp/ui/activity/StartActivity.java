/*
 * Splash screen. It initialises the payment SDK, sends the saved login id to fetch the user
 * profile, and routes onward through checkEnty after any reply. A success code first copies id and
 * user type into Constans and stores the profile on the application object. A failure code or an
 * error skips that but still routes, so the next screen then depends only on the saved id.
 * onDestroy stops the presenter and clears mHandler, which holds the pending route.
 */
package com.elritra.xuexiapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.clock.intel.GdInitListener;
import com.clock.intel.GdPay;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.presenster.start.UserInfoPresenter;
import com.elritra.xuexiapp.service.view.start.UserInfoView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class StartActivity extends BaseActivity {


    Context mContext;

    private ZJApplication zjApplication;
    private UserInfoPresenter mUserInfoPresenter = new UserInfoPresenter(this);
    /**
     * Created during construction on the UI thread, so the delayed routing runnable runs on the
     * main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each outcome, success code, failure code or error, calls checkEnty, so the splash moves on
     * whether or not the profile loads.
     */
    private UserInfoView mUserInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo info) {
            if (TextUtils.equals(info.getCode(), Constans.CODE_SUCCESS)) {
                Constans.ID = info.getData().getId();
                Constans.USERTYPE = info.getData().getUserType();
                zjApplication.setUserInfo(info);
                checkEnty();
            } else {
                checkEnty();
            }
        }

        @Override
        public void onError(String s) {
            checkEnty();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this);
        mContext = this;
        initSdk();
        zjApplication = (ZJApplication) getApplication();
        setContentView(View.inflate(this, R.layout.activity_start, null));
        mUserInfoPresenter.onCreate();
        mUserInfoPresenter.attachView(mUserInfoView);
        // When no login is stored, the -1 id that checkEnty later tests is also sent here.
        int loginId = SharedPreferedUtils.getLoginId(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("id", loginId);
        mUserInfoPresenter.getUserInfo(map);

    }

    private void initSdk() {
        GdPay.init(this, initListener, "", "");
    }

    private GdInitListener initListener = new GdInitListener() {
        @Override
        public void onInitFinish(int code, String desc) {
        }

        @Override
        public boolean onUpdateStart() {
            return false;
        }

        @Override
        public boolean onUpdateEnd() {
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUserInfoPresenter.onStop();
        // Clearing every callback and message is what drops the pending route runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Waits 2000 ms, then sends -1 (no login) to LoginActivity and any other id to MainActivity.
     * It then finishes the splash so Back cannot return to it. A splash closed before then routes nowhere.
     */
    private void checkEnty() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SharedPreferedUtils.getLoginId(mContext) == -1) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
                ((Activity) mContext).finish();
            }
        }, 2000);
    }
}
