/*
 * Home screen that, on creation, sets up a payment SDK, requests the user's info and the index
 * data with the stored login id, and fills an auto-playing banner from the index ads. Six of the
 * seven image buttons first call checkEnty, which both toggles the logged-in and logged-out panels
 * and gates access, then replace the R.id.main container with a fragment on the back stack.
 * EventBus subscribers react to list, preview, logout and animation events, calling checkGoodPay
 * before opening a picture book or playing a video and posting history. The back key pops
 * fragments first and exits only on a second press within two seconds.
 */
package com.elritra.xuexiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.intel.GdInitListener;
import com.clock.intel.GdPay;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.ImagePreviewEvent;
import com.elritra.xuexiapp.event.learn.DonhuaSelectEvent;
import com.elritra.xuexiapp.event.learn.HuibenListItemEvent;
import com.elritra.xuexiapp.event.login.LoginOutEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.learn.IndexPresenter;
import com.elritra.xuexiapp.service.presenster.start.UserInfoPresenter;
import com.elritra.xuexiapp.service.view.learn.IndexView;
import com.elritra.xuexiapp.service.view.start.UserInfoView;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;
import com.elritra.xuexiapp.utils.GlideImageLoader;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 欢迎页面，添加点击事件
 */
public class GuidActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GuidActivity";
    Context mContext;
    FrameLayout mainLayout;
    Banner banner;
    RelativeLayout layoutLogin;
    RelativeLayout layoutLogin2;
    TextView tvLoginName;
    /**
     * Starts at 0, so the first back press at the root always shows the exit hint.
     */
    private long mExitTime; // 记录上次退出时间

    /**
     * Both presenters are built when the activity is constructed, then started and given their
     * views in onCreate and stopped in onDestroy.
     */
    private UserInfoPresenter mUserInfoPresenter = new UserInfoPresenter(this);
    private ZJApplication zjApplication;
    private IndexPresenter mIndexPresenter = new IndexPresenter(this);

    /**
     * Holds the ads from the last successful index response; the banner click handler reads from
     * the response it closes over, not from this field.
     */
    private List<IndexInfo.DataBean.AdsBean> ads;
    List<String> images = new ArrayList<>();

    /**
     * Callback for the index request made in onCreate; it fills the banner only when the response
     * code equals Constans.CODE_SUCCESS.
     */
    private IndexView mIndexView = new IndexView() {
        @Override
        public void onSuccess(final IndexInfo indexInfo) {
            if (TextUtils.equals(indexInfo.getCode(), Constans.CODE_SUCCESS)) {
                ads = indexInfo.getData().getAds();
                //设置图片集合
                images = new ArrayList<>();
                // Each item contributes its cover URL, so images[i] and ads[i] stay in the same order.
                for (IndexInfo.DataBean.AdsBean bean : ads) {
                    images.add(bean.getCover());
                }

                // The click handler captures this response, so position 2 opens the third ad's
                // title and link in a WebViewFragemt over R.id.main; addToBackStack lets the back
                // key return to the home view.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.main, WebViewFragemt.newInstance(indexInfo.getData().getAds().get(position).getTitle(), indexInfo.getData().getAds().get(position).getLink()));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                banner.setBannerStyle(1);
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(images);
                //设置自动轮播，默认为true
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            } else {
                // A non-success code shows the server's message in a short toast and leaves the
                // banner unconfigured.
                Toast.makeText(mContext,indexInfo.getMsg() , Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String message) {
            // A failed request shows the error message the same way.
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        // mContext must be set before any response arrives, since both views toast through it;
        // zjApplication must be set before a user-info success stores into it.
        mContext = this;
        initSdk();
        zjApplication = (ZJApplication) getApplication();
        mUserInfoPresenter.onCreate();
        mUserInfoPresenter.attachView(mUserInfoView);

        mIndexPresenter.onCreate();
        mIndexPresenter.attachView(mIndexView);

        //获取用户信息
        int id = SharedPreferedUtils.getLoginId(mContext);
        // The stored login id goes into one map that is sent to both requests; when nobody is
        // logged in it is -1, the same value checkEnty treats as logged out.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        mUserInfoPresenter.getUserInfo(map);

        //获取首页信息
        mIndexPresenter.getIndexInfo(map);

        // initView assigns banner and the login panels that the index callback, onResume and
        // checkEnty all use.
        initView();

    }

    /**
     * Looks up the container, banner, login panels and name label, and routes all seven image
     * buttons to this activity's onClick.
     */
    private void initView() {
        mainLayout = (FrameLayout) findViewById(R.id.main);
        banner = (Banner) findViewById(R.id.banner);

        ImageView loginBttn = (ImageView) findViewById(R.id.login);
        loginBttn.setOnClickListener(this);
        ImageView recordBttn = (ImageView) findViewById(R.id.record);
        recordBttn.setOnClickListener(this);
        ImageView englishBttn = (ImageView) findViewById(R.id.english);
        englishBttn.setOnClickListener(this);
        ImageView learnBttn = (ImageView) findViewById(R.id.learn);
        learnBttn.setOnClickListener(this);
        ImageView commentBttn = (ImageView) findViewById(R.id.comment);
        commentBttn.setOnClickListener(this);
        ImageView settingBttn = (ImageView) findViewById(R.id.setting);
        settingBttn.setOnClickListener(this);
        ImageView readBttn = (ImageView) findViewById(R.id.read);
        readBttn.setOnClickListener(this);
        layoutLogin = (RelativeLayout) findViewById(R.id.layout_login);
        layoutLogin2 = (RelativeLayout) findViewById(R.id.layout_login2);
        tvLoginName = (TextView) findViewById(R.id.user_name);
    }

    /**
     * On a success code the user's id and type are copied into static fields of Constans, where
     * the history requests later read the id as userId, and the whole response is stored on the
     * application object.
     */
    private UserInfoView mUserInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo info) {
            if (TextUtils.equals(info.getCode(), Constans.CODE_SUCCESS)) {
                Constans.ID = info.getData().getId();
                Constans.USERTYPE = info.getData().getUserType();

                zjApplication.setUserInfo(info);
            }
        }

        // Errors are ignored, so Constans.ID and the application's user info keep whatever they
        // held before.
        @Override
        public void onError(String s) {

        }

    };

    /**
     * 初始化支付SDK
     */
    private void initSdk() {
        // The listener ignores the init result and answers false from both update hooks.
        GdPay.init(this, new GdInitListener() {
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
        }, "", "");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the panels reflect a login made in LoginActivity once this
        // screen is back in front.
        checkEnty();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the onCreate calls by stopping both presenters.
        mUserInfoPresenter.onStop();
        mIndexPresenter.onStop();
    }

    /**
     * 切换界面时检查是否登录
     */
    private boolean checkEnty() {
        // A stored id of -1 shows the login prompt panel and returns false; any other id shows the
        // second panel with the stored user name and returns true. Callers use the result as an
        // access gate, and the panel change happens on every call.
        if (SharedPreferedUtils.getLoginId(mContext) == -1) {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutLogin2.setVisibility(View.GONE);
            return false;
        } else {
            layoutLogin.setVisibility(View.GONE);
            layoutLogin2.setVisibility(View.VISIBLE);
            String name = SharedPreferedUtils.getLoginUserId(mContext);
            tvLoginName.setText(name);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        // Every case but login is gated by checkEnty; a blocked tap shows a login-required toast
        // and changes no fragment. Allowed taps replace R.id.main and push the change on the back
        // stack, which onKeyDown relies on to pop instead of exiting.
        switch (v.getId()) {
            case R.id.login:
                // Login is not gated, so it opens even when a user is already logged in.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.record:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, SignFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.english:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, HuibenListFragment.newInstance("趣味英语"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.learn:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, DonhuaFragment.newInstance(10, "编程学习"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.comment:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, ContentListFragment.newInstance("古文评鉴", 7));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.read:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, ReadFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting:
                if (checkEnty()) {
                    fragmentManager = getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main, SettingFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the fragment transaction below runs on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuibenListItemEvent(final HuibenListItemEvent event) {
        final String title = event.getHuibenListInfo().getTitle();
        final int free = event.getHuibenListInfo().getFree();
        final int umoney = event.getHuibenListInfo().getUmoney();
        final int goodId = event.getHuibenListInfo().getId();
        // The item's title, id, free flag and price go to checkGoodPay with type 3; history is
        // posted and the book opened only from the listener's onCanUse.
        checkGoodPay(title, goodId, free, umoney, 3, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                // 提交用户历史数据
                Map<String, Object> params = new HashMap<>();
                params.put("userId", Constans.ID);
                // History uses typeId 4 and the item id as measureId; the user id is whatever the
                // last successful user-info response stored in Constans.ID.
                params.put("typeId", 4);
                params.put("measureId", goodId);
                // The request is fire-and-forget: its observer only logs, and the fragment below
                // is shown without waiting for it or checking its outcome.
                DataManager.getInstance().setUserHistory(params, new Observer<BaseVo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: ");
                    }

                    @Override
                    public void onNext(BaseVo baseVo) {
                        Log.d(TAG, "onNext: ");

                    }
                });


                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                HuibenFragment huibenFragment = HuibenFragment.newInstance();
                // The tapped item's info is handed to the new fragment before the transaction
                // commits.
                huibenFragment.setHuibenListInfo(event.getHuibenListInfo());
                transaction.replace(R.id.main, huibenFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImagePreviewEvent(ImagePreviewEvent event) {
        // Passes the URL under the key that ImagePreviewActivity reads back.
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.KEY_IMAGEURL, event.getImageUrl());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        // Re-reads the stored login id so the panels match the state after logout.
        checkEnty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDonhuaSelectEvent(DonhuaSelectEvent event) {
        //先检查用户是否可以使用
        final DonhuaInfo donhuaInfo = event.getDonhuaInfo();
        String title = "";
        // The title stays empty when the content is null, so toString is never called on null.
        if (donhuaInfo.getContent() != null) {
            title = donhuaInfo.getContent().toString();
        }
        int free = donhuaInfo.getFree();
        int umoney = donhuaInfo.getUmoney();
        // Same gate as for picture books but with type 10; playback starts only from onCanUse.
        checkGoodPay(title, donhuaInfo.getId(), free, umoney, 10, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                playDonhua(donhuaInfo);
            }
        });
    }

    /**
     * Posts play history for this item and Constans.ID, then at once starts VideoViewActivity with
     * the play URL in the playUrl extra; the history result only reaches the log.
     */
    public void playDonhua(DonhuaInfo donhuaInfo) {
        // 提交用户播放的内容
        Map<String, Object> params = new HashMap<>();
        params.put("contentDetailId", donhuaInfo.getId());
        params.put("userId", Constans.ID);
        DataManager.getInstance().setPlayHistory(params, new Observer<BaseVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: e" + e.toString());
            }

            @Override
            public void onNext(BaseVo baseVo) {
                Log.d(TAG, "onNext: " + baseVo.toString());
            }
        });


        Intent intent = new Intent(mContext, VideoViewActivity.class);
        intent.putExtra("playUrl",
                donhuaInfo.getPlayUrl().toString());
        mContext.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int number = getSupportFragmentManager().getBackStackEntryCount();
            if (number > 0) {
                // With fragments on the back stack, default handling pops the top one, returning
                // toward the home view.
                return super.onKeyDown(keyCode, event);
            } else {
                // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so it only
                // toasts and records 10000; a second press at 11500 gives 1500, so the activity
                // finishes and the process exits.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    // 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    // 将系统当前的时间赋值给mExitTime
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                // Consuming the key stops the default back action from closing the activity on the
                // first press.
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
