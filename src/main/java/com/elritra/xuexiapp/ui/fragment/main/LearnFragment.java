/*
 * Builds the learning home tab: IndexPresenter loads the index data for the logged-in id, and its
 * callbacks fill the ad banner, the four-column report and module grids, and the join/switch class
 * button. The recommended categories are posted as an IndexEvent for other subscribers. Exactly
 * one of three panels shows at a time: progress while loading, the content container on success,
 * and the error panel on any failure. The presenter is created and attached in initView, asked for
 * data by init() from initData, and stopped in onDestroyView. A tap on the error panel refreshes
 * the user through BaseActivity and runs init() again.
 */
package com.elritra.xuexiapp.ui.fragment.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.homeschool.ChooseClassEvent;
import com.elritra.xuexiapp.event.learn.ClassJoinEvent;
import com.elritra.xuexiapp.event.learn.ClassRefreshEvent;
import com.elritra.xuexiapp.event.main.DrawerLayoutOpenEvent;
import com.elritra.xuexiapp.event.main.IndexEvent;
import com.elritra.xuexiapp.event.main.UpDateUserInfoEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.presenster.learn.IndexPresenter;
import com.elritra.xuexiapp.service.view.learn.IndexView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.learn.CatsAdapter;
import com.elritra.xuexiapp.ui.adapter.learn.ReportAdapter;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.GlideImageLoader;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnFragment extends BaseToolBarFragment {

    /**
     * 首页轮播图
     */
    private List<IndexInfo.DataBean.AdsBean> ads;

    /**
     * 学习动态数据
     */
    private List<IndexInfo.DataBean.ReportsBean> reports;

    /**
     * 学习模块类型数据
     */
    private List<IndexInfo.DataBean.IndexCatsBean> index_cats;

    Banner banner;

    TextView tvJoinClass;

    ImageView imgUserHead;

    TextView tvName;

    RecyclerView moudleRecyclerView;

    RecyclerView reportRecyclerView;

    ConstraintLayout layoutContainer;

    ProgressBar progressBar;

    LinearLayout layoutError;

    /**
     * Set to this in initView, so anonymous listeners and CatsAdapter can hand the host fragment
     * to FragmentUtil.switchContent.
     */
    Fragment fragment;

    /**
     * onCreate and attachView are called on it in initView, and onStop in onDestroyView.
     */
    private IndexPresenter mIndexPresenter = new IndexPresenter(mContext);

    /**
     * Cover URLs for the banner, rebuilt from the ads on every successful load.
     */
    List<String> images = new ArrayList<>();

    UserInfo userInfo;
    /**
     * The user's class, read in init and onClassJoinEvent; null means no class and decides both
     * the button style and whether the switch dialog appears.
     */
    UserInfo.DataBean.ClazzBean clazzBean;

    ZJApplication zjApplication;

    /**
     * Presenter callbacks: both failure paths show the error panel and toast a message, so tapping
     * the panel is the way to retry.
     */
    private IndexView mIndexView = new IndexView() {
        @Override
        public void onSuccess(final IndexInfo indexInfo) {
            // Only "I021000" counts as success. Any other code shows the error panel and toasts
            // the server message.
            if (TextUtils.equals(indexInfo.getCode(), Constans.CODE_SUCCESS)) {
                showContainer();
                // With no class, the button keeps the text and style from its layout.
                if (clazzBean!=null){
                    tvJoinClass.setText("切换班级");
                    tvJoinClass.setTextColor(getResources().getColor(R.color.text2));
                    tvJoinClass.setBackgroundResource(R.drawable.shape_corner_gray);
                }

                //初始化数据
                ads = indexInfo.getData().getAds();
                reports = indexInfo.getData().getReports();

                // A new ReportAdapter is set on every successful load, replacing the previous one.
                reportRecyclerView.setAdapter(new ReportAdapter(reports));

                index_cats = indexInfo.getData().getIndex_cats();

                // The recommended categories are not shown here; they are only forwarded in the
                // IndexEvent.
                List<IndexInfo.DataBean.RecomandCatsBean> recomand_cats = indexInfo.getData().getRecomand_cats();
                //发送推荐资源内容
                EventBus.getDefault().post(new IndexEvent(recomand_cats));

                FragmentManager manager = getFragmentManager();
                // CatsAdapter receives this fragment and its manager so a tapped module can switch
                // content itself.
                moudleRecyclerView.setAdapter(new CatsAdapter(mContext, fragment, manager, index_cats));


                //轮播图
                images = new ArrayList<>();
                // Covers are collected in ad order, so banner position i matches ads index i,
                // which the click listener relies on.
                for (IndexInfo.DataBean.AdsBean a : ads) {
                    images.add(a.getCover());
                }

                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Reads from the final indexInfo of this response, so a tap at position 2
                        // opens the title and link of the third ad in that same response.
                        WebViewFragemt fragemt = WebViewFragemt.newInstance(indexInfo.getData().getAds().get(position).getTitle(), indexInfo.getData().getAds().get(position).getLink());
                        // No tag is passed here, unlike the SignFragment switch, and R.id.main is
                        // the target container.
                        FragmentUtil.switchContent(fragment, fragemt, null, fragmentTransaction, R.id.main);
                    }
                });

                banner.setBannerStyle(1);
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(images);
                banner.isAutoPlay(true);
                // 1500 ms between slides while auto-play is on.
                banner.setDelayTime(1500);
                banner.setIndicatorGravity(6);
                // Called last so the listener, loader and images set above are in place when the
                // banner runs.
                banner.start();



            } else {
                showError();
                // The server's message for the non-success code is toasted as is.
                Toast.makeText(mContext, indexInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onError(String error) {
            // Covers failures reported by the presenter itself, such as a request error, with the
            // same panel as a bad code.
            showError();
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public View initView(LayoutInflater inflater) {

        fragment = this;

        View view = inflater.inflate(R.layout.fragment_learn, null);
        layoutError = (LinearLayout) view.findViewById(R.id.include_error);
        // The error panel is clickable; its branch in onClick retries the whole load.
        layoutError.setOnClickListener(this);
        layoutContainer = (ConstraintLayout) view.findViewById(R.id.layout_container);
        progressBar = (ProgressBar) view.findViewById(R.id.include_progress);
        banner = (Banner) view.findViewById(R.id.banner);
        tvJoinClass = (TextView) view.findViewById(R.id.tv_joinclass);
        tvJoinClass.setOnClickListener(this);

        ImageView imgPerson = (ImageView) view.findViewById(R.id.img_person);
        imgPerson.setOnClickListener(this);
        ImageView imgPunch = (ImageView) view.findViewById(R.id.img_punch);
        imgPunch.setOnClickListener(this);

        imgUserHead = (ImageView) view.findViewById(R.id.img_user);

        tvName = (TextView) view.findViewById(R.id.tv_name);

        //学习模块
        moudleRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_learn_moudle);
        // Four columns for the module grid; the report grid below uses four as well.
        moudleRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        reportRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_reports);
        reportRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));


        // The presenter must be created and attached before init() calls getIndexInfo, or the
        // results would have no view to reach.
        mIndexPresenter.onCreate();
        mIndexPresenter.attachView(mIndexView);
        return view;
    }

    /**
     * Each of the three panel methods shows one panel and hides the other two.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }

    private void showContainer() {
        progressBar.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
    }

    private void showError() {
        progressBar.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle bundle) {
        init();
    }

    private void init() {
        zjApplication = (ZJApplication) getActivity().getApplication();
        // The signed-in user is read from the application, not from a network call.
        userInfo = zjApplication.getUSignInfo();

        // With no user, no request is sent and the error panel shows; tapping it refreshes the
        // user and calls init() again.
        if (userInfo==null){
            showError();
            return;
        }
        // When getData() is null, clazzBean keeps whatever value it had before.
        if (userInfo.getData()!=null){
            clazzBean = userInfo.getData().getClazz();
        }

        //加载首页数据
        int loginId = SharedPreferedUtils.getLoginId(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("id", loginId);
        // Progress shows until a presenter callback switches to the container or the error panel.
        showProgress();
        mIndexPresenter.getIndexInfo(params);

        //加载图像
        if (userInfo.getData() != null) {
            // The name and avatar are set right away, whatever the index request later returns.
            tvName.setText(userInfo.getData().getNick());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.learn_c)
                    .circleCrop();
            // The placeholder shows until the avatar loads, and circleCrop draws it round.
            Glide.with(mContext).load(userInfo.getData().getAvatars()).apply(options).into(imgUserHead);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter with the view; initView calls onCreate again if the view is rebuilt.
        mIndexPresenter.onStop();
    }

    public static LearnFragment newInstance() {
        return new LearnFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry path: refresh the user, reload through init(), and post ClassRefreshEvent so
            // ClassFragment re-checks the class. If the refresh fails, nothing changes.
            case R.id.include_error:
                ((BaseActivity) getActivity()).refreshUserInfo(new BaseActivity.OnRefreshUserInfoListener() {
                    @Override
                    public void onRefreshComplete(UserInfo userInfo) {
                        init();
                        EventBus.getDefault().post(new ClassRefreshEvent());
                    }

                    @Override
                    public void onRefreshFail() {

                    }
                });
                break;
            case R.id.img_person:
                // Asks the host, through an event, to open the side drawer.
                EventBus.getDefault().post(new DrawerLayoutOpenEvent(DrawerLayoutOpenEvent.OPEN_DRAWER));
                break;
            case R.id.img_punch://打卡

                FragmentManager fragmentManager = getFragmentManager();
                // The class name is used as the tag, so an existing SignFragment is reused and a
                // new one is made only if none is found.
                String key= SignFragment.class.getName();
                SignFragment fragemt = (SignFragment) fragmentManager.findFragmentByTag(key);
                if (fragemt==null){
                    fragemt=SignFragment.newInstance();
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentUtil.switchContent(this, fragemt, key, fragmentTransaction, R.id.main);


                break;
            case R.id.tv_joinclass:
                // With a class, a confirm dialog asks first, and only "是" posts ChooseClassEvent.
                // Without one, the event is posted right away.
                if (clazzBean!=null){
                    new AlertDialog.Builder(mContext).setMessage("去看看其他班级？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new ChooseClassEvent());
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }else {
                    //加入班级
                    EventBus.getDefault().post(new ChooseClassEvent());
                }

                break;
        }
    }

    /**
     * 加入班级后更新班级按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassJoinEvent(ClassJoinEvent classJoinEvent) {
       // Re-read after a join, since the join flow has just refreshed the application's user.
       UserInfo userInfo = zjApplication.getUSignInfo();
       if (userInfo.getData()!=null){
           clazzBean = userInfo.getData().getClazz();
       }
        // Only switches the button to its "切换班级" style; it never switches it back.
        if (clazzBean!=null){
            tvJoinClass.setText("切换班级");
            tvJoinClass.setTextColor(getResources().getColor(R.color.text2));
            tvJoinClass.setBackgroundResource(R.drawable.shape_corner_gray);
        }
    }

    /**
     * 更新用户数据信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDateUserInfoEvent(UpDateUserInfoEvent upDateUserInfoEvent) {

        ((BaseActivity) getActivity()).refreshUserInfo(new BaseActivity.OnRefreshUserInfoListener() {
            @Override
            public void onRefreshComplete(UserInfo userInfo) {
                // Uses the application's stored user, not the userInfo argument, to refresh the
                // name and avatar.
                UserInfo info = zjApplication.getUSignInfo();

                tvName.setText(info.getData().getNick());
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.learn_c)
                        .circleCrop();
                Glide.with(mContext).load(info.getData().getAvatars()).apply(options).into(imgUserHead);
            }

            // A failed refresh leaves the header as it was.
            @Override
            public void onRefreshFail() {

            }
        });
    }
}
