/*
 * Shows the home-school class tab: a signed-in user with a class sees the class name as title and
 * a tabbed pager with two work-notice pages, and a user without one sees a join-class panel
 * instead. Joining is event driven. The join tap posts ChooseClassEvent, a later ClassSelectEvent
 * sends the join request behind a progress HUD, and success refreshes the user through the host
 * BaseActivity before switching this screen to the notice pages. The hud field is shared between
 * the event handler and those network callbacks. mWorkNoticeList is shared with the pager adapter
 * and filled in place.
 */
package com.elritra.xuexiapp.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.event.homeschool.ChooseClassEvent;
import com.elritra.xuexiapp.event.homeschool.ClassSelectEvent;
import com.elritra.xuexiapp.event.homeschool.WorkNoticeItemEvent;
import com.elritra.xuexiapp.event.homeschool.WorkNoticeRefreshEvent;
import com.elritra.xuexiapp.event.learn.ClassJoinEvent;
import com.elritra.xuexiapp.event.learn.ClassRefreshEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.activity.homeschool.HomeWorkActivity;
import com.elritra.xuexiapp.ui.adapter.homeschool.WorkNoticeViewPagerAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class ClassFragment extends BaseToolBarFragment {


    /**
     * Request code passed to startActivityForResult when a work-notice item opens
     * HomeWorkActivity.
     */
    public static final int REQUEST_CODE_HOMEWORK = 1001;

    /**
     * Created anew on each class-select event and dismissed by the join error callback or by
     * either user-refresh callback, so it must be assigned before the request starts.
     */
    private KProgressHUD hud;

    private static final String TAG = "ClassFragment";
    private View haveNoClassView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Same list instance the pager adapter receives in initView; pages are added to it in place
     * rather than by assigning a new list.
     */
    private List<WorkNoticeViewPagerAdapter.WorkNoticeViewHolder> mWorkNoticeList = new ArrayList<>();

    private WorkNoticeViewPagerAdapter mWorkNoticePageAdapter;


    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // from its XML.
        View view = inflater.inflate(R.layout.fragment_class, null);
        view.findViewById(R.id.id_joinclass).setOnClickListener(this);
        haveNoClassView = view.findViewById(R.id.id_havenoclass);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        mWorkNoticePageAdapter = new WorkNoticeViewPagerAdapter(mWorkNoticeList);
        viewPager.setAdapter(mWorkNoticePageAdapter);
        // Together with the listener added to the tabs below, this links both ways: swiping a page
        // selects its tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return view;
    }


    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * Also called from onClassRefreshEvent with a null inflater, which is harmless because the
     * inflater is not used here; every call re-reads the user from the application.
     */
    @Override
    public void onViewCreateComplete(LayoutInflater inflater) {
        //判断有没有班级
        ZJApplication applicaiton = (ZJApplication) getActivity().getApplication();
        UserInfo userInfo = applicaiton.getUSignInfo();
        // With no signed-in user or user data, the views keep their inflated visibility.
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }

        UserInfo.DataBean.ClazzBean clazzBean = userInfo.getData().getClazz();

        // A user with no class object gets the join panel; with one (named "A"), the title becomes
        // "A" and the two pages are added if the list is still empty.
        if (clazzBean == null) {
            //显示没有班级UI
            showChooseClassUi();
        } else {
            //显示有班级UI
            showWorkNoticeUi(clazzBean);
            //初始化作业通知数据
            initWorkNoticeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, with or without a class, so subscribers reload the notice pages
        // each time the tab comes back into view.
        EventBus.getDefault().post(new WorkNoticeRefreshEvent());

    }

    /**
     * 显示有班级UI
     */
    private void showWorkNoticeUi(UserInfo.DataBean.ClazzBean clazzBean) {
        setTitle(clazzBean.getClazzName());

        haveNoClassView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 显示选择班级UI
     */
    private void showChooseClassUi() {
        haveNoClassView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Builds two pages from the same layout, flagged 1 then 0, in the list the adapter was built
     * from, and notifies the adapter. Later calls keep them; the WorkNoticeRefreshEvent reloads them.
     */
    private void initWorkNoticeData() {
        // Keeps repeated calls, from refresh events or after a join, from duplicating pages: with
        // two pages already present, the second call returns here.
        if (!mWorkNoticeList.isEmpty()) {
            return;
        }

        mWorkNoticeList.add(new WorkNoticeViewPagerAdapter.WorkNoticeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_worknotice, null), WorkNoticeViewPagerAdapter.WorkNoticeViewHolder.EX_STATUS_NORMAL));
        mWorkNoticeList.add(new WorkNoticeViewPagerAdapter.WorkNoticeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_worknotice, null), WorkNoticeViewPagerAdapter.WorkNoticeViewHolder.EX_STATUS_COMPLETE));
        mWorkNoticePageAdapter.notifyDataSetChanged();

    }

    /**
     * Passes the tab title and a showBack flag of false as fragment arguments.
     */
    public static ClassFragment newInstance() {
        ClassFragment fragment = new ClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "家校课堂");
        bundle.putBoolean("showBack", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The join button only posts ChooseClassEvent; choosing a class comes back later as a
        // ClassSelectEvent.
        if (v.getId() == R.id.id_joinclass) {
            EventBus.getDefault().post(new ChooseClassEvent());
        }
    }

    /**
     * 班级刷新事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassRefreshEvent(ClassRefreshEvent classRefreshEvent) {
        //不管是不是有班级 都应该刷新UI
        onViewCreateComplete(null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkNoticeItemEvent(WorkNoticeItemEvent workNoticeItemEvent) {
        // The event carries the exercise to open.
        Log.d(TAG, "onWorkNoticeItemEvent() called with: event = [" + workNoticeItemEvent + "]");
        //跳入作业界面
        Intent intent = new Intent(getContext(), HomeWorkActivity.class);
        // The extra key is spelled "EXTRA_EXECRISE", and the receiving activity has to read it
        // under that exact key.
        intent.putExtra("EXTRA_EXECRISE",workNoticeItemEvent.exerciseInfo);
        startActivityForResult(intent,REQUEST_CODE_HOMEWORK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassSelectEvent(ClassSelectEvent classSelectEvent) {
        Log.d(TAG, "onClassSelectEvent() called with: event = [" + classSelectEvent + "]");

        // Shown before the request and kept up until the join fails or the user refresh that
        // follows a successful join finishes.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中")
                .setMaxProgress(100)
                .show();

        Map<String, Object> params = new HashMap<>();
        // The login id stored in preferences goes under "id", and the chosen class id goes under
        // "clazz".
        params.put("id", SharedPreferedUtils.getLoginId(mContext));
        params.put("clazz", classSelectEvent.getClassInfo().getId());

        // onCompleted does nothing. A response in onNext starts the user refresh, and the HUD is
        // only dismissed by that refresh's callbacks.
        DataManager.getInstance().joinClazz(params, new Observer<BaseVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(mContext, "加入班级失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseVo baseVo) {
                refreshUserInfo();
            }
        });

    }

    private void refreshUserInfo() {
        // getActivity() returns null once the fragment is detached, and this null check skips the
        // refresh in that case.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.refreshUserInfo(new BaseActivity.OnRefreshUserInfoListener() {
                @Override
                public void onRefreshComplete(UserInfo userInfo) {
                    // After a refresh, this pops the top back-stack entry, dismisses the HUD and
                    // posts ClassJoinEvent so LearnFragment updates its button. It then shows the
                    // notice UI for the new class, adds the pages if absent, and posts a refresh
                    // to load them.
                    getFragmentManager().popBackStack();
                    hud.dismiss();
                    EventBus.getDefault().post(new ClassJoinEvent());
                    //刷新本页
                    //判断有没有班级
                    UserInfo.DataBean.ClazzBean clazzBean = userInfo.getData().getClazz();

                    //显示有班级UI
                    showWorkNoticeUi(clazzBean);
                    //初始化作业通知数据
                    initWorkNoticeData();

                    //手动refresh一次
                    EventBus.getDefault().post(new WorkNoticeRefreshEvent());
                }

                @Override
                public void onRefreshFail() {
                    // A failed user refresh only dismisses the HUD and toasts; the screen keeps
                    // its current UI.
                    hud.dismiss();
                    Toast.makeText(mContext, "刷新用户信息失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
