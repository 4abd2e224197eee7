/*
 * Shows one pull-to-refresh reading list per page of a ViewPager, each for its own category.
 * Building a ReadTypeViewHolder sets up that page's EasyRecyclerView, its divider and
 * ContentAdapter, and registers the holder for refresh and load-more. It then requests the
 * category's content at once. The pager adapter only attaches and detaches the root views the
 * holders already built, so each page keeps its loaded data while the list holds its holder.
 * DataManager delivers results to an Observer, which shows an error, an empty state or the items.
 */
package com.elritra.xuexiapp.ui.adapter.read;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.ContentInfoVo;
import com.elritra.xuexiapp.ui.adapter.learn.ContentAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class ReadTypeViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "ReadTypeView";
    private List<ReadTypeViewHolder> viewHolderList;
    private Context                  mContext;

    /**
     * The list is kept by reference, and getCount and page positions follow it, so it should hold
     * one holder per page, in page order.
     */
    public ReadTypeViewPagerAdapter(Context context,List<ReadTypeViewHolder> list) {
        mContext = context;
        viewHolderList = list;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page's key object is the view itself, which isViewFromObject then matches by
        // identity.
        View view = viewHolderList.get(position).rootView;
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return viewHolderList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached while the holder stays in the list, so a page added again
        // shows the content it had before.
        container.removeView(viewHolderList.get(position).rootView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * One object serves as both the pull-to-refresh listener and the load-more listener for its
     * own list.
     */
    public static class ReadTypeViewHolder implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

        public View rootView;
        public int  category;
        EasyRecyclerView mReadListRecyclerView;
        ContentAdapter   mContentAdapter;

        public ReadTypeViewHolder(View view, int category) {
            rootView = view;
            // The category is sent with every request.
            this.category = category;
            initView(view);
        }

        private void initView(View rootView) {
            mReadListRecyclerView = (EasyRecyclerView) rootView.findViewById(R.id.recycler_read);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
            mReadListRecyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rootView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_divider));
            mReadListRecyclerView.addItemDecoration(dividerItemDecoration);

            mContentAdapter = new ContentAdapter(mReadListRecyclerView.getContext(), ContentAdapter.TYPE_READ);
            // setAdapterWithProgress shows the progress view until the first result or error
            // replaces it.
            mReadListRecyclerView.setAdapterWithProgress(mContentAdapter);
            // setMore shows view_more as the footer and reports load-more events to this holder;
            // setNoMore gives the footer shown once stopMore is called.
            mContentAdapter.setMore(R.layout.view_more, this);
            mContentAdapter.setNoMore(R.layout.view_nomore);
            mReadListRecyclerView.setRefreshListener(this);

            // The first load starts inside the constructor, so creating a holder already sends a
            // content request.
            onRefresh();
        }

        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh() called");
            Map<String, Object> params = new HashMap<>();
            // Every refresh asks for the category's items from offset 0 with length 100; no later
            // offset is tracked.
            params.put("category", category);
            params.put("start", 0);
            params.put("length", 100);
            DataManager.getInstance().getContent(params, new Observer<ContentInfoVo>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                    mReadListRecyclerView.showError();
                }

                @Override
                public void onNext(ContentInfoVo contentInfoVo) {
                    Log.d(TAG, "onNext() called with: contentInfoVo = [" + contentInfoVo + "]");
                    // A null response, or one with null data, shows the error state; an empty list
                    // shows the empty state instead.
                    if (contentInfoVo == null || contentInfoVo.getData() == null) {
                        mReadListRecyclerView.showError();
                        return;
                    }
                    if (contentInfoVo.getData().size() <= 0) {
                        mReadListRecyclerView.showEmpty();
                        return;
                    }
                    // The old items are cleared before the new ones are added, so repeated
                    // refreshes replace the list instead of duplicating it.
                    mContentAdapter.removeAll();
                    mContentAdapter.addAll(contentInfoVo.getData());
                    // The whole result arrives in one request, so load-more is stopped and the
                    // no-more footer takes its place.
                    mContentAdapter.stopMore();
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
    }
}
