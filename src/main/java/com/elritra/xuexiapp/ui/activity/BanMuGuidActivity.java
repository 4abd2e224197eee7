/*
 * Home screen that, on creation, sends the stored login id to two presenters. The user-info reply
 * fills Constans.ID, Constans.USERTYPE and the application's user info. The index reply fills an
 * auto-playing image banner and, through getContent, a two-column grid of up to four items from
 * the first recommended category. Tiles, header icons and the more link either swap fragments into
 * the R.id.main container on the back stack or start other activities, most of them only when
 * checkEnty finds a stored login id. EventBus subscriber methods open items chosen in those
 * fragments through checkGoodPay's onCanUse callback, and the back key pops fragments before a
 * two-press exit.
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
import com.elritra.xuexiapp.ui.fragment.learn.EnglishFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.measure.MeasureListFragment;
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

/**
 * Every clickable view bound in initView registers this activity as its listener, so all taps
 * arrive in onClick and are told apart by view id.
 */
public class BanMuGuidActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BanMuGuidActivity";
    /**
     * Both presenters are built at field initialisation with this activity; onCreate attaches
     * their views before any request, and onDestroy stops them.
     */
    private UserInfoPresenter mUserInfoPresenter = new UserInfoPresenter(this);
    Context mContext;
    private IndexPresenter mIndexPresenter = new IndexPresenter(this);
    /**
     * Replaced on each successful index reply; banner positions are indexes into this list.
     */
    private List<IndexInfo.DataBean.AdsBean> ads;
    FrameLayout mainLayout;
    Banner banner;
    ImageView imgUser;
    ImageView imgSetting;
    LinearLayout llShici;
    LinearLayout llChengyu;
    LinearLayout llGuwen;
    LinearLayout llBianchen;
    LinearLayout llDiannDu;
    LinearLayout llPingCe;
    TextView tvMore;
    RecyclerView contentRecyclerView;
    /**
     * Cover URLs kept in the same order as ads; rebuilt from scratch on each successful index
     * reply.
     */
    List<String> images = new ArrayList<>();

    /**
     * Reads banner and contentRecyclerView, which initView assigns, so its callbacks must not run
     * before initView has finished.
     */
    private IndexView mIndexView = new IndexView() {
        @Override
        public void onSuccess(IndexInfo indexInfo) {
            // A non-success code only shows the server's message; the banner and grid keep
            // whatever they showed before.
            if (TextUtils.equals(indexInfo.getCode(), Constans.CODE_SUCCESS)) {
                ads = indexInfo.getData().getAds();
                images = new ArrayList<String>();
                // Only the first recommended category feeds the grid. An empty recomand_cats list
                // leaves the grid as it is; the banner is still set up.
                if (!indexInfo.getData().getRecomand_cats().isEmpty()) {
                    int id = indexInfo.getData().getRecomand_cats().get(0).getId();
                    getContent(id);
                }

                // Covers are appended in ads order, so banner position p maps to ads entry p,
                // which the click listener reads back.
                for (IndexInfo.DataBean.AdsBean bean : ads) {
                    images.add(bean.getCover());
                }
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Reads the ads list of this same reply, so a click opens the ad whose
                        // cover was shown at that position.
                        transaction.replace(R.id.main, WebViewFragemt.newInstance(indexInfo.getData().getAds().get(position).getTitle(), indexInfo.getData().getAds().get(position).getLink()));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                banner.setBannerStyle(1);
                banner.setImageLoader(new GlideImageRoundLoader());
                banner.setImages(images);
                banner.isAutoPlay(true);
                // 3000 ms, so slides change every three seconds; start() is called last, after the
                // listener, loader and images are set.
                banner.setDelayTime(3000);
                banner.setIndicatorGravity(6);
                banner.start();

            } else {
                Toast.makeText(mContext, indexInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests the first four items of the category: start 0 with length 4 gives indexes 0 to 3,
     * which fill two rows of the two-column grid.
     */
    private void getContent(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", id);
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
            public void onNext(ContentInfoVo contentInfoVo) {
                Log.d(TAG, "onNext() called with: contentInfoVo = [" + contentInfoVo + "]");
                // A null reply, null data or an empty list returns early, leaving the previous
                // adapter in place.
                if (contentInfoVo == null || contentInfoVo.getData() == null || contentInfoVo.getData().size() <= 0) {
                    return;
                }
                // Each non-empty reply builds a new adapter and replaces the old one rather than
                // appending to it.
                BanmuContentAdapter adapter = new BanmuContentAdapter(mContext, contentInfoVo.getData());
                contentRecyclerView.setAdapter(adapter);
            }
        });

    }

    private UserInfoView mUserInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo info) {
            // Only a success code updates the shared state; other codes are ignored silently.
            if (TextUtils.equals(info.getCode(), Constans.CODE_SUCCESS)) {
                // Constans.ID is read later by the idiom game URL, the history records and
                // playDonhua, so those use whatever value is stored here.
                Constans.ID = info.getData().getId();
                Constans.USERTYPE = info.getData().getUserType();
                zjApplication.setUserInfo(info);
            }
        }

        // Failures are ignored, so Constans.ID and the application user info keep their earlier
        // values.
        @Override
        public void onError(String msg) {

        }
    };
    private ZJApplication zjApplication;

    /**
     * Order matters: initSdk runs first, the application reference is cached before the user-info
     * callback can use it, and each presenter gets its view attached before its request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banmu_guid);
        mContext = this;
        initSdk();
        zjApplication = (ZJApplication) getApplication();
        mUserInfoPresenter.onCreate();
        mUserInfoPresenter.attachView(mUserInfoView);

        mIndexPresenter.onCreate();
        mIndexPresenter.attachView(mIndexView);

        // checkEnty treats -1 as no login; the requests are sent with that id anyway.
        int id = SharedPreferedUtils.getLoginId(mContext);

        Map<String, Object> infomap = new HashMap<>();
        infomap.put("id", id);
        // Both presenters receive the same map holding only the id.
        mUserInfoPresenter.getUserInfo(infomap);
        mIndexPresenter.getIndexInfo(infomap);
        initView();
    }

    /**
     * Looks up every view once and wires the click targets; the grid uses two columns, matching
     * the four items getContent asks for.
     */
    private void initView() {
        mainLayout = (FrameLayout) findViewById(R.id.main);
        banner = (Banner) findViewById(R.id.banner);
        imgUser = (ImageView) findViewById(R.id.img_user);
        imgUser.setOnClickListener(this);
        imgSetting = (ImageView) findViewById(R.id.img_setting);
        imgSetting.setOnClickListener(this);
        llShici = (LinearLayout) findViewById(R.id.ll_shici);
        llShici.setOnClickListener(this);
        llChengyu = (LinearLayout) findViewById(R.id.ll_chengyu);
        llChengyu.setOnClickListener(this);
        llGuwen = (LinearLayout) findViewById(R.id.ll_guwen);
        llGuwen.setOnClickListener(this);
        llBianchen = (LinearLayout) findViewById(R.id.ll_bianchen);
        llBianchen.setOnClickListener(this);
        llDiannDu = (LinearLayout) findViewById(R.id.ll_diannDu);
        llDiannDu.setOnClickListener(this);
        llPingCe = (LinearLayout) findViewById(R.id.ll_pingCe);
        llPingCe.setOnClickListener(this);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);

        contentRecyclerView = (RecyclerView) findViewById(R.id.recycle_content);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    /**
     * Called first in onCreate; the listener returns false from both update hooks and ignores the
     * init result and message.
     */
    private void initSdk() {
        GdPay.init(this, new GdInitListener() {
            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public boolean onUpdateEnd() {
                return false;
            }

            @Override
            public void onInitFinish(int i, String s) {

            }
        }, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The presenters are stopped after the superclass teardown; no other cleanup happens here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUserInfoPresenter.onStop();
        mIndexPresenter.onStop();
    }

    /**
     * Returns true for any stored id except -1, so an id of 0 counts as logged in; it is the login
     * gate for most tiles and content selection.
     */
    private boolean checkEnty() {
        int id = SharedPreferedUtils.getLoginId(mContext);
        if (id == -1){
            return false;
        }
        return true;
    }

    /**
     * A transaction is begun on every click but committed only in branches that replace a
     * fragment; the login screen, idiom game and not-logged-in branches leave it uncommitted. Each
     * committed replace is added to the back stack so the back key returns to this home layout.
     */
    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.img_setting:
                if (checkEnty()) {
                    transaction.replace(R.id.main, SettingFragment.newInstance());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_user:
                // Opens without a login check, so the login screen is always reachable.
                Intent intent = new Intent(mContext , LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shici:
                if (checkEnty()){
                    transaction.replace(R.id.main, ContentListFragment.newInstance("诗词鉴赏" , 5));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_chengyu:
                if (checkEnty()){
                    // Starts GameWebActivity with the current Constans.ID in the URL; the
                    // isLandscape extra makes that screen switch to landscape if it opens in
                    // portrait.
                    Intent i = new Intent(mContext , GameWebActivity.class);
                    i.putExtra("title" , "成语游戏");
                    String url = "http://app.idiom-game.example/h5/idiom?uid=" + Constans.ID ;
                    i.putExtra("url",url);
                    i.putExtra("isLandscape",true);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_guwen:
                if (checkEnty()){
                    transaction.replace(R.id.main, ContentListFragment.newInstance("古文评鉴" , 7));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            // Like the user icon, this branch skips the login check.
            case R.id.tv_more:
                transaction.replace(R.id.main, ReadFragment.newInstance());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.ll_bianchen:
                if (checkEnty()){
                    transaction.replace(R.id.main, DonhuaFragment.newInstance(10 , "编程学习"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_diannDu:
                if (checkEnty()){
                    transaction.replace(R.id.main, EnglishFragment.newInstance("英语点读"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_pingCe:
                if (checkEnty()){
                    transaction.replace(R.id.main, MeasureListFragment.newInstance("单词评测"));
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Unlike onContentSelectEvent, this path does not check the login first; it passes kind code 3
     * to checkGoodPay and acts only from onCanUse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuibenListItemEvent(HuibenListItemEvent event) {
        String name = event.getHuibenListInfo().getTitle();
        int mFree = event.getHuibenListInfo().getFree();
        int mUnmMoney = event.getHuibenListInfo().getUmoney();

        final int goodId = event.getHuibenListInfo().getId();
        checkGoodPay(name, goodId, mFree, mUnmMoney, 3
                , new OnCheckGoodListener() {

                    @Override
                    public void onCanUse() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", Constans.ID);
                        map.put("typeId", 4);
                        map.put("measureId", goodId);
                        // Records the opened book in the user's history; the result is only logged
                        // and the fragment opens without waiting for it.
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
                            public void onNext(BaseVo baseVo) {
                                Log.d(TAG, "onNext: ");
                            }
                        });
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        HuibenFragment huibenFragment = HuibenFragment.newInstance();
                        // The selected list item is handed to the fragment before the transaction
                        // is committed.
                        huibenFragment.setHuibenListInfo(event.getHuibenListInfo());
                        transaction.replace(R.id.main, huibenFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImagePreviewEvent(ImagePreviewEvent event) {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        intent.putExtra("KEY_IMAGEURL", event.getImageUrl());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        checkEnty();
    }

    /**
     * Sends the video through checkGoodPay with kind code 10; playback starts only from onCanUse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDonhuaSelectEvent(DonhuaSelectEvent event) {
        final DonhuaInfo donhuaInfo = event.getDonhuaInfo();
        // A null content field becomes an empty name instead of failing on toString.
        final String name = donhuaInfo.getContent() != null ? donhuaInfo.getContent().toString() : "";
        final int mFree = donhuaInfo.getFree();
        final int mUnmMoney = donhuaInfo.getUmoney();
        checkGoodPay(name, donhuaInfo.getId(), mFree, mUnmMoney, 10
                , new OnCheckGoodListener() {

                    @Override
                    public void onCanUse() {
                        playDonhua(donhuaInfo);
                    }
                });
    }

    /**
     * Sends the play-history record without waiting for its reply, then starts VideoViewActivity
     * with the play URL; a failed record is only logged and does not stop playback.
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
            public void onNext(BaseVo baseVo) {
                Log.d(TAG, "onNext: " + baseVo.toString());
            }
        });
        Intent intent = new Intent(mContext, VideoViewActivity.class);
        intent.putExtra("playUrl", donhuaInfo.getPlayUrl().toString());
        mContext.startActivity(intent);
    }

    /**
     * Starts at 0, so the first back press on the home layout is always more than 2000 ms after it
     * and only shows the hint.
     */
    private long mExitTime;//退出标志

    /**
     * With fragments on the back stack the superclass pops one; on the bare home layout the back
     * key is consumed here and drives the two-press exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int size = getSupportFragmentManager().getBackStackEntryCount();
            if (size > 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                // Example: a press at 10,000 ms stores 10,000; a press at 11,500 ms gives 1,500,
                // which is not over 2000, so the app exits, while a press at 12,500 ms shows the
                // hint again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    // finish closes this activity, then System.exit(0) ends the whole process.
                    System.exit(0);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentSelectEvent(ContentSelectEvent event) {
        // Only type 3 selections are handled here; any other type is ignored.
        if (event.getType() == 3) {
            if (checkEnty() ){
                final ContentInfo contentInfo = event.getContentInfo();
                String name = contentInfo.getTitle();
                int mFree = contentInfo.getFree();
                // getUmoney returns an Object, which is cast to Integer; a null price becomes 0.
                int mUnmMoney = contentInfo.getUmoney() != null ? ((Integer) contentInfo.getUmoney()).intValue() : 0;
                // The content's own category is passed as the kind code, and the web page opens
                // only from onCanUse.
                checkGoodPay(name, contentInfo.getId(), mFree, mUnmMoney, contentInfo.getCategory()
                        , new OnCheckGoodListener() {

                            @Override
                            public void onCanUse() {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.main, WebViewFragemt.newInstance(contentInfo.getTitle(), contentInfo.getLink().toString()));
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
            }else{
                Toast.makeText(mContext , "请先登录", Toast.LENGTH_SHORT).show();
            }
            
        }
    }
}
