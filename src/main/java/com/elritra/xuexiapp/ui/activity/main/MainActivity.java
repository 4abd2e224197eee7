/*
 * Hosts the app's main screen: a three-page ViewPager kept in step with a bottom navigation bar, a
 * left drawer that holds NavigationLeftFragment, and a full-screen container (R.id.main) where
 * other pages are stacked on the back stack. EventBus subscriber methods react to events posted
 * elsewhere by toggling the drawer, replacing the container, opening other activities, or logging
 * out. On creation a SignPresenter fetches the user's clock-on list and the view callback stores a
 * successful result on the application object. Touch dispatch hides the soft keyboard when the
 * user taps outside a focused EditText, and the back key is routed through drawer, back stack,
 * then a double-press exit.
 */
package com.elritra.xuexiapp.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.ImagePreviewEvent;
import com.elritra.xuexiapp.event.homeschool.ChooseClassEvent;
import com.elritra.xuexiapp.event.learn.DonhuaSelectEvent;
import com.elritra.xuexiapp.event.learn.HuibenListItemEvent;
import com.elritra.xuexiapp.event.login.LoginOutEvent;
import com.elritra.xuexiapp.event.main.DrawerLayoutOpenEvent;
import com.elritra.xuexiapp.event.main.KeybordEvent;
import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;
import com.elritra.xuexiapp.service.entity.learn.SignInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.learn.SignPresenter;
import com.elritra.xuexiapp.service.view.learn.SignView;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.activity.ImagePreviewActivity;
import com.elritra.xuexiapp.ui.activity.LoginActivity;
import com.elritra.xuexiapp.ui.activity.VideoViewActivity;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.main.MainViewPagerAdapter;
import com.elritra.xuexiapp.ui.fragment.homeschool.ChooseClassFragment;
import com.elritra.xuexiapp.ui.fragment.learn.HuibenFragment;
import com.elritra.xuexiapp.ui.fragment.main.ClassFragment;
import com.elritra.xuexiapp.ui.fragment.main.LearnFragment;
import com.elritra.xuexiapp.ui.fragment.main.NavigationLeftFragment;
import com.elritra.xuexiapp.ui.fragment.main.ReadFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.ChangePswFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.LearnBiFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.SettingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private DrawerLayout mDrawerLayout;
    private NavigationView mLeftNavigatinView;
    private ViewPager mMainViewPager;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long mExitTime;
    private ZJApplication zjApp;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set before the sign request is started below, because mSignView.onSuccess writes the
        // result through this field.
        zjApp = (ZJApplication) getApplication();
        setContentView(R.layout.activity_main);
        initview();

        // mSignPresenter and mSignView are field initializers, so they already exist here; the
        // view is attached before the request so the callback has a target.
        mSignPresenter.onCreate();
        mSignPresenter.attachView(mSignView);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", Constans.ID);
        mSignPresenter.getUserClockOnList(map);
    }

    private void initview() {
        mDrawerLayout = ((DrawerLayout) this.findViewById(R.id.drawer_layout));
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        mLeftNavigatinView = (NavigationView) findViewById(R.id.left_navigation);
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mMainViewPager = (ViewPager) findViewById(R.id.main_viewpager);

        // The pager's page listener and adapter are set up before the bottom bar, because
        // setSelectedItemId in initBottomNavigation drives the pager through its listener.
        initViewPager();

        initLeftNavigation();
        initBottomNavigation();

    }

    private void initBottomNavigation() {
        // A null tint list makes the bar draw the icons in their own colours, so the swapped
        // selected/unselected mipmaps set in onPageSelected show as drawn.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Page indexes here must match the order fragments are added in initViewPager:
                // learn 0, class 1, read 2.
                switch (item.getItemId()) {
                    case R.id.navigation_read:
                        //choose readfragment
                        mMainViewPager.setCurrentItem(2);
                        break;
                    case R.id.navigation_classroom:
                        //choose classfragment
                        mMainViewPager.setCurrentItem(1);
                        break;
                    case R.id.navigation_learn:
                        //choose learnfragment
                        mMainViewPager.setCurrentItem(0);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Selecting learn runs the listener above and puts the pager on page 0 as the starting
        // page.
        mBottomNavigationView.setSelectedItemId(R.id.navigation_learn);

    }

    private void initLeftNavigation() {

        //设置leftNavigationView的宽度为屏幕宽度*0.87
        ViewGroup.LayoutParams layoutParams = mLeftNavigatinView.getLayoutParams();
        // For example a 1080 px wide screen gives 1080 * 0.87 = 939.6, cast down to 939 px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.87);
        mLeftNavigatinView.setLayoutParams(layoutParams);

        NavigationLeftFragment navigationLeftFragment = NavigationLeftFragment.newInstance();
        // The fragment is added with its class name as tag so onActivityResult can find it again
        // with findFragmentByTag.
        getSupportFragmentManager().beginTransaction().add(navigationLeftFragment,
                NavigationLeftFragment.class.getName())
                .replace(R.id.left_navigation, navigationLeftFragment)
                .commit();
    }

    private void initViewPager() {
        mMainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                resetBottomNavgationToDefaultIcon();
                // Looks the item up by position, so the bottom menu must list its items in the
                // same order as the pager's fragments.
                MenuItem item = mBottomNavigationView.getMenu().getItem(position);

                item.setChecked(true);

                switch (position) {
                    case 0:
                        item.setIcon(R.mipmap.learn_c);
                        break;
                    case 1:
                        item.setIcon(R.mipmap.class_c);
                        break;
                    case 2:
                        item.setIcon(R.mipmap.read_c);
                        break;
                    default:
                        break;
                }

            }
        });

        // A limit of 2 keeps both neighbours of any page alive, so with three pages none of them
        // is torn down when switching.
        mMainViewPager.setOffscreenPageLimit(2);

        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        mMainViewPager.setAdapter(mainViewPagerAdapter);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(LearnFragment.newInstance());//0
        fragmentList.add(ClassFragment.newInstance()); //1
        fragmentList.add(ReadFragment.newInstance()); //2

        mainViewPagerAdapter.setList(fragmentList);

    }

    private void resetBottomNavgationToDefaultIcon() {
        // Clears every item to its unselected icon so that only the page chosen in onPageSelected
        // shows a selected icon.
        mBottomNavigationView.getMenu().findItem(R.id.navigation_learn).setIcon(R.mipmap.learn_uc);
        mBottomNavigationView.getMenu().findItem(R.id.navigation_classroom).setIcon(R.mipmap.class_uc);
        mBottomNavigationView.getMenu().findItem(R.id.navigation_read).setIcon(R.mipmap.read_uc);
    }

    /*
      打开或关闭左侧navigation
     */
    public void handleDrawerLayout() {
        // Toggles: closes the drawer when it is open, otherwise opens it.
        if (mDrawerLayout.isDrawerOpen(mLeftNavigatinView)) {
            mDrawerLayout.closeDrawer(mLeftNavigatinView);

        } else {
            mDrawerLayout.openDrawer(mLeftNavigatinView);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with mSignPresenter.onCreate in onCreate.
        mSignPresenter.onStop();
    }

    //点击空白区域 隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, so a tap outside the field hides the keyboard once per
        // gesture; KeybordEvent tells subscribers the keyboard was dismissed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    EventBus.getDefault().post(new KeybordEvent());
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates; any other focus, including none, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: field
            // at left 40, top 300, 600 wide, 100 high spans 40..640 by 300..400; a touch at (100,
            // 350) keeps the keyboard, one at (100, 500) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the drawer's fragment through this activity, so it relies on the tag set
        // in initLeftNavigation.
        Fragment navigationLeftFragment = getSupportFragmentManager().findFragmentByTag(NavigationLeftFragment.class.getName());
        navigationLeftFragment.onActivityResult(requestCode, resultCode, data);
    }

    //DrawerLayoutOpenEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DrawerLayoutOpenEvent event) {

        // The transaction is begun for every event but committed only in the three page cases;
        // OPEN_DRAWER and unknown types leave it uncommitted.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (event.getOpenType()) {
            case DrawerLayoutOpenEvent.OPEN_DRAWER:
                handleDrawerLayout();
                break;
            case DrawerLayoutOpenEvent.OPEN_LEARN:
                //replace fragment
                transaction.replace(R.id.main, LearnBiFragment.newInstance());
                transaction.addToBackStack(null);
                transaction.commit();
                // Called after the page is shown, so an open drawer is closed over the new page.
                handleDrawerLayout();
                break;
            case DrawerLayoutOpenEvent.OPEN_SETING:
                //replace fragment
                transaction.replace(R.id.main, SettingFragment.newInstance());
                transaction.addToBackStack(null);
                transaction.commit();
                handleDrawerLayout();
                break;
            case DrawerLayoutOpenEvent.OPEN_CHANGEPSW:
                //replace fragment
                transaction.replace(R.id.main, ChangePswFragment.newInstance());
                transaction.addToBackStack(null);
                transaction.commit();
                handleDrawerLayout();
                break;
            default:
                break;
        }
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        // Starts the login screen and finishes this one so the back key cannot return to the main
        // screen after logging out.
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    //选择班级模块
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseClassEvent(ChooseClassEvent event) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //replace fragment
        transaction.replace(R.id.main, ChooseClassFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //绘本列表项选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuibenListItemEvent(final HuibenListItemEvent event) {
        String title = event.getHuibenListInfo().getTitle();
        int free = event.getHuibenListInfo().getFree();
        final int umoney = event.getHuibenListInfo().getUmoney();
        final int goodId = event.getHuibenListInfo().getId();

        // The 3 and the item's free and umoney values are handed to checkGoodPay; the page below
        // opens only when it calls onCanUse.
        checkGoodPay(title, goodId, free, umoney, 3, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                //给后台发送接口，点击绘本
                Map<String, Object> map = new HashMap<>();
                map.put("userId", Constans.ID);
                map.put("typeId", 4);
                map.put("measureId", goodId);
                Observer<BaseVo> observer=new Observer<BaseVo>() {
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
                };
                DataManager.getInstance().setUserHistory(map,observer);
                //skip HuibenFragment with HuibenListInfo
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                HuibenFragment huibenFragment = HuibenFragment.newInstance();
                // The list item is handed to the new fragment before the transaction commits so
                // the fragment has it when it is created.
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
        // ImagePreviewActivity reads the image address from the KEY_IMAGEURL extra.
        intent.putExtra("KEY_IMAGEURL", event.getImageUrl());
        startActivity(intent);
    }

    //视频选择事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDonhuaSelectEvent(DonhuaSelectEvent event) {
        final DonhuaInfo donhuaInfo = event.getDonhuaInfo();
        // A null content gives an empty name instead of a NullPointerException from toString.
        final String goodName = donhuaInfo.getContent() != null ? donhuaInfo.getContent().toString() : "";
        final int free = donhuaInfo.getFree();
        final int umoney = donhuaInfo.getUmoney();
        // Here the type code passed to checkGoodPay is 10; playback happens only through onCanUse.
        checkGoodPay(goodName, donhuaInfo.getId(), free, umoney, 10, new OnCheckGoodListener() {
            @Override
            public void onCanUse() {


                playDonhua(donhuaInfo);
            }
        });
    }



    /**
     * Records the play with contentDetailId and userId, then launches VideoViewActivity with the
     * address in the playUrl extra; the history request is not awaited, so playback starts even if
     * it fails.
     */
    public void playDonhua(DonhuaInfo donhuaInfo) {
        //发送 给后台接口数据，数据中包含 视频Id，
        Map<String, Object> map = new HashMap<>();
        map.put("contentDetailId", donhuaInfo.getId());
        map.put("userId", Constans.ID);
        Observer<BaseVo> observer=new Observer<BaseVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: "+"e"+e.toString());
            }

            @Override
            public void onNext(BaseVo baseVo) {

                Log.d(TAG, "onNext: "+baseVo.toString());
            }
        };
        DataManager.getInstance().setPlayHistory(map,observer);
        Intent intent = new Intent(mContext, VideoViewActivity.class);
        intent.putExtra("playUrl", donhuaInfo.getPlayUrl().toString());
        mContext.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: close an open drawer, else pop a stacked page through super,
        // else apply the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mDrawerLayout.isDrawerOpen(mLeftNavigatinView)) {
                mDrawerLayout.closeDrawer(mLeftNavigatinView);
            } else {

                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    return super.onKeyDown(keyCode, event);
                } else {

                    // Example: first press at t=10000 with mExitTime 0 shows the toast and stores
                    // 10000; a press at 11500 (1500 ms later) exits, while one at 12500 (2500 ms
                    // later) shows the toast again.
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        // System.exit ends the whole process after finish, not just this activity.
                        System.exit(0);
                    }

                }

            }

            // Every back press is consumed here except the back-stack case, which returns super's
            // result.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Field initializer, so it is built with this activity before onCreate runs.
     */
    private SignPresenter mSignPresenter = new SignPresenter(this);
    private SignView mSignView = new SignView() {

        @Override
        public void onSuccess(SignInfo signInfo) {
            // Only a response whose code equals Constans.CODE_SUCCESS is kept on the application;
            // any other code is silently dropped.
            if (TextUtils.equals(signInfo.getCode(), Constans.CODE_SUCCESS)) {
                zjApp.setSignInfo(signInfo);
            }
        }

        @Override
        public void onError(String errorMsg) {
            // Network or parse failures reach the user only as this short toast.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

}
