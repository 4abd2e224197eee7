/*
 * Home screen. On create it sends the saved login id to two presenters: one fetches the user
 * profile, the other fetches index data, meaning banner ads and recommended categories. Ads become
 * an auto-playing banner whose slides open a web fragment. The first recommended category's
 * content fills a two-column grid. Taps and event-bus events then swap fragments into R.id.main,
 * adding them to the back stack, or start other activities. The profile reply copies the user's id
 * and type into Constans; later game URLs, history records and play records read those values.
 * Most entries need a stored login id other than -1.
 */
package com.elritra.xuexiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elritra.xuexiapp.event.content.ContentSelectEvent;
import com.elritra.xuexiapp.event.learn.DonhuaSelectEvent;
import com.elritra.xuexiapp.event.learn.HuibenListItemEvent;
import com.elritra.xuexiapp.event.login.LoginOutEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;
import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.learn.IndexPresenter;
import com.elritra.xuexiapp.service.presenster.start.UserInfoPresenter;
import com.elritra.xuexiapp.service.view.learn.IndexView;
import com.elritra.xuexiapp.service.view.start.UserInfoView;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.service.vo.learn.ContentInfoVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.index.BanmuContentAdapter;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.learn.ContentListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.DonhuaFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenListFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;
import com.elritra.xuexiapp.utils.GlideImageRoundLoader;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class QuYiGuidActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BanMuGuidActivity";

    /**
     * View references are filled by initView and stay null until onCreate has called it.
     */
    FrameLayout mainLayout;

    Banner banner;

    ImageView imgUser;

    ImageView imgSetting;

    ImageView imgDaka;

    LinearLayout llHuibeni;

    LinearLayout llChengyu;

    LinearLayout llGuwen;

    LinearLayout llBiancheng;

    LinearLayout llSusuan;

    TextView tvMore;

    RecyclerView contentRecyclerView;

    Context mContext;


    private ZJApplication zjApplication;

    /**
     * Both presenters are built with this activity at field init. onCreate calls onCreate and
     * attachView on each before requesting data, and onDestroy calls onStop on each.
     */
    private UserInfoPresenter mUserInfoPresenter = new UserInfoPresenter(this);
    private IndexPresenter mIndexPresenter = new IndexPresenter(this);
    /**
     * Ads from the latest successful index reply. They are replaced, not merged, on each success.
     */
    private List<IndexInfo.DataBean.AdsBean> ads;
    List<String> images = new ArrayList<>();
    /**
     * Handles the index reply. A success code starts the content load and rebuilds the banner. A
     * failure code shows the reply's message in a toast, and a transport error shows the error
     * string.
     */
    private IndexView mIndexView = new IndexView() {
        @Override
        public void onSuccess(final IndexInfo indexInfo) {
            if (TextUtils.equals(indexInfo.getCode(), Constans.CODE_SUCCESS)) {
                ads = indexInfo.getData().getAds();
                // A fresh list is made on every success, so a repeated reply never adds covers to
                // the old ones.
                images = new ArrayList<>();
                // The grid is filled from the first recommended category only, if there is one.
                if (!indexInfo.getData().getRecomand_cats().isEmpty()) {
                    // getContent runs asynchronously; the grid changes only when its own reply
                    // arrives, independent of the banner setup below.
                    int categoryId = indexInfo.getData().getRecomand_cats().get(0).getId();
                    getContent(categoryId);
                }
                // Covers are added in ad order, so slide n shows ad n. For example, three ads give
                // three slides, and tapping slide 1 opens ad 1's title and link.
                for (IndexInfo.DataBean.AdsBean bean : ads) {
                    images.add(bean.getCover());
                }
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The click reads the ad from the indexInfo captured by this reply, so the
                        // opened link matches the covers the banner was built from.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main, WebViewFragemt.newInstance(indexInfo.getData().getAds().get(position).getTitle(), indexInfo.getData().getAds().get(position).getLink()));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                //设置banner样式
                banner.setBannerStyle(1);
                //设置图片加载器
                banner.setImageLoader(new GlideImageRoundLoader());
                //设置图片集合
                banner.setImages(images);
                //设置轮播时间
                banner.isAutoPlay(true);
                // Slides advance every 3000 ms while auto-play is on.
                banner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用

                banner.start();
            } else {
                Toast.makeText(mContext, indexInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String s) {
            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * A success code copies the profile's id and user type into Constans and stores the whole
     * profile on the application object. A failure code or an error leaves all of them unchanged.
     */
    private UserInfoView mUserInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo info) {
            if (TextUtils.equals(info.getCode(), Constans.CODE_SUCCESS)) {
                // Constans.ID is read later by the game URLs and by the history and play-record
                // requests, so those use the id from the last successful profile reply.
                Constans.ID = info.getData().getId();
                Constans.USERTYPE = info.getData().getUserType();
                zjApplication.setUserInfo(info);
            }
        }

        @Override
        public void onError(String s) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views. The reply handlers above use
        // banner and contentRecyclerView, which initView binds.
        setContentView(R.layout.activity_quyi_guid);
        mContext = this;
        initSdk();
        zjApplication = (ZJApplication) getApplication();
        mUserInfoPresenter.onCreate();
        mUserInfoPresenter.attachView(mUserInfoView);
        mIndexPresenter.onCreate();
        mIndexPresenter.attachView(mIndexView);

        // checkEnty treats -1 as logged out. When no login is stored, that same value is sent here
        // as the id.
        int loginId = SharedPreferedUtils.getLoginId(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("id", loginId);
        mUserInfoPresenter.getUserInfo(map);
        mIndexPresenter.getIndexInfo(map);

        initView();

    }

    /**
     * Requests the first four items of the category (start 0, length 4). If the reply holds at
     * least one item, it installs a new BanmuContentAdapter on the grid. Errors and completion are
     * only logged.
     */
    private void getContent(int category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("start", 0);
        map.put("length", 4);
        DataManager.getInstance().getContent(map, new Observer<ContentInfoVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(ContentInfoVo vo) {
                Log.d(TAG, "onNext() called with: contentInfoVo = [" + vo + "]");


                if (vo != null && vo.getData() != null) {
                    // A null or empty reply returns without touching the grid, which keeps its
                    // previous adapter (none on first load).
                    if (vo.getData().size() <= 0) {
                        return;
                    }
                    contentRecyclerView.setAdapter(new BanmuContentAdapter(mContext, vo.getData()));
                }

            }
        });
    }

    /**
     * Binds the views and makes this activity the click listener for the nine tappable views:
     * user, setting, check-in, five tiles and "more". onClick handles exactly those ids.
     */
    private void initView() {
        mainLayout = (FrameLayout) findViewById(R.id.main);
        banner = (Banner) findViewById(R.id.banner);
        imgUser = (ImageView) findViewById(R.id.img_user);
        imgUser.setOnClickListener(this);
        imgSetting = (ImageView) findViewById(R.id.img_setting);
        imgSetting.setOnClickListener(this);
        imgDaka = (ImageView) findViewById(R.id.img_daka);
        imgDaka.setOnClickListener(this);
        llHuibeni = (LinearLayout) findViewById(R.id.ll_huiben);
        llHuibeni.setOnClickListener(this);
        llChengyu = (LinearLayout) findViewById(R.id.ll_chengyu);
        llChengyu.setOnClickListener(this);
        llGuwen = (LinearLayout) findViewById(R.id.ll_guwen);
        llGuwen.setOnClickListener(this);
        llBiancheng = (LinearLayout) findViewById(R.id.ll_biancheng);
        llBiancheng.setOnClickListener(this);
        llSusuan = (LinearLayout) findViewById(R.id.ll_susuan);
        llSusuan.setOnClickListener(this);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        contentRecyclerView = (RecyclerView) findViewById(R.id.recycle_content);

        // Two columns, so the four items requested by getContent fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        contentRecyclerView.setLayoutManager(layoutManager);


    }

    /**
     * initListener is an instance field set during construction, so it is already non-null when
     * onCreate calls this, even though it is declared further down.
     */
    private void initSdk() {
        GdPay.init(this, initListener, "", "");
    }

    /**
     * The init result code and description are ignored, and both update hooks return false.
     */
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
        mIndexPresenter.onStop();
    }


    /**
     * Returns true whenever SharedPreferedUtils reports a saved login id other than -1.
     */
    private boolean checkEnty() {
        if (SharedPreferedUtils.getLoginId(mContext) == -1) {
            return false;

        } else {
            return true;

        }
    }

    /**
     * A transaction is begun for every click, but only the fragment-swapping branches commit it.
     * Each swap replaces R.id.main and goes on the back stack, so Back returns to the home
     * content.
     */
    @Override
    public void onClick(final View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (view.getId()) {
            // The profile icon opens LoginActivity without any login check.
            case R.id.img_user:

                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);

                break;
            case R.id.img_setting:
                // When no login is stored, this branch and the tile branches below show a short
                // toast asking the user to log in, and do nothing else.
                if (checkEnty()) {
                    transaction.replace(R.id.main, SettingFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_daka:
                if (checkEnty()) {
                    transaction.replace(R.id.main, SignFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_huiben:
                if (checkEnty()) {
                    transaction.replace(R.id.main, HuibenListFragment.newInstance("趣味英语"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_chengyu:
                if (checkEnty()) {
                    // The game URL's uid query value is whatever Constans.ID holds at tap time, as
                    // set by the profile reply.
                    Intent chengyuintent = new Intent(mContext, GameWebActivity.class);
                    chengyuintent.putExtra("title", "成语游戏");
                    chengyuintent.putExtra("url", "http://app.learning.example/h5/idiom?uid=" + Constans.ID);
                    // Only this game asks GameWebActivity for landscape; the quick-calculation
                    // game below sets no such extra.
                    chengyuintent.putExtra("isLandscape", true);
                    chengyuintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(chengyuintent);
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_guwen:
                if (checkEnty()) {
                    transaction.replace(R.id.main, ContentListFragment.newInstance("古文评鉴", 7));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_biancheng:
                if (checkEnty()) {
                    transaction.replace(R.id.main, DonhuaFragment.newInstance(10, "编程学习"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_susuan:
                if (checkEnty()) {

                    Intent susuanintent = new Intent(mContext, GameWebActivity.class);
                    susuanintent.putExtra("title", "速算");
                    susuanintent.putExtra("url", "http://app.learning.example/h5/math?uid=" + Constans.ID);
                    susuanintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(susuanintent);
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // "More" is the only entry besides the profile icon that opens without a login check.
            case R.id.tv_more:
                transaction.replace(R.id.main, ReadFragment.newInstance());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:

                break;
        }

    }

    /**
     * Takes the chosen list item's title, getFree value (passed as price), umoney and id, and
     * hands them with 3 to checkGoodPay. Once its onCanUse callback runs, a history record is
     * posted and a HuibenFragment for the item is shown at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuibenListItemEvent(final HuibenListItemEvent event) {
        final String title = event.getHuibenListInfo().getTitle();
        int price = event.getHuibenListInfo().getFree();
        int umoney = event.getHuibenListInfo().getUmoney();
        final int goodId = event.getHuibenListInfo().getId();

        checkGoodPay(title, goodId, price, umoney, 3, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", Constans.ID);
                map.put("typeId", 4);
                map.put("measureId", goodId);
                // The history result is only logged, and the fragment below opens without waiting
                // for it.
                DataManager.getInstance().setUserHistory(map, new Observer<BaseVo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d(TAG, "onError: ");
                    }

                    @Override
                    public void onNext(BaseVo vo) {

                        Log.d(TAG, "onNext: ");
                    }
                });
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                HuibenFragment huibenFragment = HuibenFragment.newInstance();
                huibenFragment.setHuibenListInfo(event.getHuibenListInfo());
                transaction.replace(R.id.main, huibenFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * No login check is made; any posted preview event opens the viewer with the event's image
     * URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImagePreviewEvent(final ImagePreviewEvent event) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra("KEY_IMAGEURL", event.getImageUrl());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(final LoginOutEvent event) {
        checkEnty();
    }

    /**
     * The title is the content object's toString, or an empty string when content is null. The
     * item's id, getFree value and umoney go to checkGoodPay with 10, and playDonhua runs once
     * onCanUse is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDonhuaSelectEvent(final DonhuaSelectEvent event) {
        final DonhuaInfo donhuaInfo = event.getDonhuaInfo();
        String title = "";
        if (donhuaInfo.getContent() != null) {
            title = donhuaInfo.getContent().toString();
        }
        int price = donhuaInfo.getFree();
        int umoney = donhuaInfo.getUmoney();
        checkGoodPay(title, donhuaInfo.getId(), price, umoney, 10, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                playDonhua(donhuaInfo);
            }
        });

    }

    /**
     * Posts a play-history record for this detail id and the current Constans.ID, then immediately
     * starts VideoViewActivity with the play URL. The record's reply is only logged and never
     * delays playback.
     */
    public void playDonhua(DonhuaInfo donhuaInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentDetailId", donhuaInfo.getId());
        map.put("userId", Constans.ID);
        DataManager.getInstance().setPlayHistory(map, new Observer<BaseVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {

                Log.d(TAG, "onError: e" + e.toString());
            }

            @Override
            public void onNext(BaseVo vo) {

                Log.d(TAG, "onNext: " + vo.toString());
            }
        });
        final Intent intent = new Intent(mContext, VideoViewActivity.class);
        intent.putExtra("playUrl", donhuaInfo.getPlayUrl().toString());
        mContext.startActivity(intent);
    }

    /**
     * Time of the last first Back press. It starts at 0, so the first press always falls outside
     * the 2000 ms window and only shows the toast.
     */
    private long mExitTime;

    /**
     * With fragments on the back stack, Back gets default handling. With none, a second press
     * within 2000 ms finishes and exits. For example, a press at t, then one at t+1500 ms, exits;
     * a second at t+2500 ms shows the toast again and restarts the window. Other keys pass
     * straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                return super.onKeyDown(keyCode, event);

            }
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only type 3 events are handled; others are ignored. A logged-out user gets the login toast
     * instead of the content check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentSelectEvent(ContentSelectEvent event) {
        if (event.getType() == 3) {
            if (checkEnty()) {
                final ContentInfo contentInfo = event.getContentInfo();
                String title = contentInfo.getTitle();

                int price = contentInfo.getFree();

                // umoney is returned as an object and may be null; null becomes 0 before the value
                // is passed on.
                int umoney = contentInfo.getUmoney() == null ? 0 : (Integer) contentInfo.getUmoney();

                // Unlike the other gates, this one is given the content's own category rather than
                // a fixed number.
                checkGoodPay(title, contentInfo.getId(), price, umoney, contentInfo.getCategory(), new OnCheckGoodListener() {
                    @Override
                    public void onCanUse() {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main, WebViewFragemt.newInstance(contentInfo.getTitle(), contentInfo.getLink().toString()));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });

            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
