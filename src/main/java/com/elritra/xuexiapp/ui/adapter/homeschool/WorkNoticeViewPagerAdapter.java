/*
 * Shows exercise notices as swipeable pages, one page per WorkNoticeViewHolder that the caller
 * builds and passes in. The pager adapter only attaches and detaches each holder's root view,
 * while each holder owns its list, loads its own data through DataManager and reports item taps on
 * the EventBus. A holder loads once in its constructor and again on pull-to-refresh or whenever a
 * WorkNoticeRefreshEvent arrives. Each holder sends its exStatus with the request, so pages built
 * with different statuses show different notice sets.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.event.homeschool.WorkNoticeItemEvent;
import com.elritra.xuexiapp.event.homeschool.WorkNoticeRefreshEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.homeschool.ExerciseInfoVo;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 作业通知的viewPager适配器
 *
 */

public class WorkNoticeViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "WorkNoticeViewPagerAdap";
    /**
     * Page size the server is assumed to use: a reply shorter than this means there is nothing
     * more to load.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * One holder per page, in page order; the pager reads positions from this list, so its order
     * and size set the pages.
     */
    private List<WorkNoticeViewHolder> noticeViewHolders;
    private int start = 0;
    private int length = PAGE_SIZE;

    public WorkNoticeViewPagerAdapter(List<WorkNoticeViewHolder> noticeViewHolders) {
        this.noticeViewHolders = noticeViewHolders;
    }

    @Override
    public int getCount() {
        return noticeViewHolders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the root view itself, so identity comparison
        // matches a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Views are built once inside the holders, so a page is only re-attached here, never
        // inflated again.
        View view = noticeViewHolders.get(position).rootView;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the holder, its list and its loaded data stay in
        // noticeViewHolders for reuse.
        container.removeView(noticeViewHolders.get(position).rootView);
    }


    /**
     * Binds one page: the list view, its adapter and the exStatus filter sent with each request.
     */
    public static class WorkNoticeViewHolder implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener, RecyclerArrayAdapter.OnItemClickListener {

        /**
         * Values sent as the exStatus request parameter, fixed per holder at construction.
         */
        public static final int EX_STATUS_COMPLETE = 0;
        public static final int EX_STATUS_NORMAL = 1;

        View rootView;
        EasyRecyclerView recyclerview;
        WorkNoticeAdapter workNoticeAdapter;
        int exStatus;

        public WorkNoticeViewHolder(View view, int exStatus) {
            this.rootView = view;
            this.exStatus = exStatus;
            initView(view);
            // Registering makes every constructed holder reload when a WorkNoticeRefreshEvent is
            // posted, not just the visible page.
            EventBus.getDefault().register(this);
        }

        /**
         * Delivered on the main thread, so onRefresh can touch views directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWorkNoticeRefreshEvent(WorkNoticeRefreshEvent event) {
            onRefresh();
        }

        private void initView(View view) {
            recyclerview = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            recyclerview.setLayoutManager(layoutManager);
            workNoticeAdapter = new WorkNoticeAdapter(recyclerview.getContext());
            // Shows a progress view until the first showEmpty, showError or data arrives.
            recyclerview.setAdapterWithProgress(workNoticeAdapter);
            // Registers this holder as the load-more listener; it only logs, so no further page is
            // ever requested.
            workNoticeAdapter.setMore(R.layout.view_more, this);
            workNoticeAdapter.setNoMore(R.layout.view_nomore);
            workNoticeAdapter.setOnItemClickListener(this);

            recyclerview.setRefreshListener(this);

            // Runs last, after the adapter and listeners are in place, so the first load begins as
            // the holder is created.
            onRefresh();
        }

        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh() called");
            // Requires the root view's context to be a MainActivity, otherwise the cast throws.
            ZJApplication appContext = (ZJApplication) ((MainActivity) rootView.getContext()).getApplication();
            UserInfo.DataBean.ClazzBean clazz = appContext.getUSignInfo().getData().getClazz();

            // Without a class, no request is sent and the list shows empty.
            if (null == clazz) {
                Log.d(TAG, "onRefresh() called -- 班级为空");
                recyclerview.showEmpty();
                return;
            }
            Map<String, Object> map = new HashMap<>(3);
            map.put("clazzId", clazz.getId());
            map.put("userId", SharedPreferedUtils.getLoginId(rootView.getContext()));
            map.put("exStatus", exStatus);

            // The three map entries are the request parameters; results come back through the
            // observer below.
            DataManager.getInstance().getExerciseByClazz(map, new Observer<ExerciseInfoVo>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                    // A failed request replaces the list with the error view.
                    recyclerview.showError();
                }

                @Override
                public void onNext(ExerciseInfoVo vo) {
                    Log.d(TAG, "onNext() called with: exerciseInfoVo = [" + vo + "]");
                    // A missing reply or data list counts as an error, not as an empty result.
                    if (null == vo || null == vo.getData()) {
                        recyclerview.showError();
                        return;
                    }
                    if (vo.getData().size() > 0) {
                        // A non-empty reply replaces the whole list, so each refresh shows only
                        // the first page.
                        workNoticeAdapter.removeAll();
                        workNoticeAdapter.addAll(vo.getData());
                    } else {
                        recyclerview.showEmpty();
                        return;
                    }
                    // With PAGE_SIZE 10, a reply of 7 items stops load-more and shows the no-more
                    // footer, while exactly 10 resumes it.
                    if (vo.getData().size() < PAGE_SIZE) {
                        workNoticeAdapter.stopMore();
                    } else {
                        workNoticeAdapter.resumeMore();
                    }
                }
            });
        }

        @Override
        public void onMoreShow() {
            Log.d(TAG, "onMoreShow() called");
        }

        @Override
        public void onMoreClick() {
            Log.d(TAG, "onMoreClick() called");
        }

        @Override
        public void onItemClick(int position) {
            // Posts the tapped item itself; the receiver of WorkNoticeItemEvent decides what to
            // open.
            EventBus.getDefault().post(new WorkNoticeItemEvent(workNoticeAdapter.getItem(position)));
        }
    }
}
