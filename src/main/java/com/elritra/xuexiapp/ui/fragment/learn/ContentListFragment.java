/*
 * Shows one category's content items as a paged list of 10 per request, with pull-to-refresh and a
 * load-more footer. index is the page number: onRefresh sets it to 0 and onMoreShow adds one, and
 * loadPage asks for offset index*10. A page-0 response replaces all rows, later pages are
 * appended, and an empty page stops the footer. Selecting an item posts a ContentSelectEvent; for
 * items of TYPE_CONTENT the host BaseActivity checks with checkGoodPay, and if allowed a
 * WebViewFragemt showing the item's link takes over the R.id.main container.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.content.ContentSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.ContentInfoVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.learn.ContentAdapter;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.MyItemDecoration;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class ContentListFragment extends BaseToolBarFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    private EasyRecyclerView mContentListRecyclerView;
    private ContentAdapter mContentAdapter;
    Fragment mFragment;
    private int category;
    private static final String TAG = "ContentListFragment";
    /**
     * Zero-based page number; loadPage requests offset index*10, so index 2 asks for rows 20 to
     * 29.
     */
    private int index = 0;

    public ContentListFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        category = getArguments().getInt("category");
        mFragment = this;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_contentlist, null);
        mContentListRecyclerView = (EasyRecyclerView)view.findViewById(R.id.recycler_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mContentListRecyclerView.setLayoutManager(layoutManager);
        mContentListRecyclerView.addItemDecoration(new MyItemDecoration(10));
        // The adapter is given TYPE_CONTENT, the same type onContentSelectEvent accepts; events of
        // other types are ignored.
        mContentAdapter = new ContentAdapter(mContext, ContentAdapter.TYPE_CONTENT);
        mContentListRecyclerView.setAdapterWithProgress(mContentAdapter);
        // Once the footer comes into view, the adapter calls onMoreShow to fetch the next page.
        mContentAdapter.setMore(R.layout.view_more, this);
        mContentAdapter.setNoMore(R.layout.view_nomore);
        mContentListRecyclerView.setRefreshListener(this);
        // The first load starts here because initData is left empty.
        onRefresh();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * @param title 页面的toolbar上要显示的title
     * @param category    加载数据所用的栏目ID
     */
    public static ContentListFragment newInstance(String title, int category) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // The first load and a pull start again from the first page.
        index = 0;
        loadPage();
    }

    private void loadPage() {
        Log.d(TAG, "index: " + index);
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("start", index * 10);
        map.put("length", 10);
        DataManager.getInstance().getContent(map, new Observer<ContentInfoVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
                // Shows the list's error view; index keeps its current value.
                mContentListRecyclerView.showError();
            }

            @Override
            public void onNext(ContentInfoVo contentInfoVo) {
                Log.d(TAG, "onNext() called with: contentInfoVo = [" + contentInfoVo + "]");
                if (contentInfoVo != null && contentInfoVo.getData() != null) {
                    // The first page replaces the rows.
                    if (index == 0) {
                        // Clearing on page 0 makes a pull-to-refresh replace the rows instead of
                        // adding duplicates.
                        mContentAdapter.removeAll();
                    }
                    if (contentInfoVo.getData().size() > 0) {
                        mContentAdapter.addAll(contentInfoVo.getData());
                    } else {
                        //如果是第一页 并且没有数据 就展示空界面
                        if (index == 0) {
                            // The empty view appears only when the first page has no rows; an
                            // empty later page just ends paging.
                            mContentListRecyclerView.showEmpty();
                        }
                        // Swaps the load-more footer for the no-more footer so onMoreShow is not
                        // triggered again.
                        mContentAdapter.stopMore();
                    }
                } else {
                    mContentListRecyclerView.showError();
                }
            }
        });
    }

    @Override
    public void onMoreShow() {
        Log.d(TAG, "onMoreShow");
        // Incremented before loading, so the request asks for the next page, for example index 1
        // gives offset 10.
        index++;
        loadPage();
    }

    @Override
    public void onMoreClick() {
        // Tapping the footer does nothing beyond logging.
        Log.d(TAG, "onMoreClick");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentSelectEvent(ContentSelectEvent event) {
        if (event.getType() == ContentAdapter.TYPE_CONTENT) {
            final ContentInfo contentInfo = event.getContentInfo();
            String title = contentInfo.getTitle();
            int free = contentInfo.getFree();
            // A missing price counts as 0; a non-null value is cast to Integer.
            int umoney = contentInfo.getUmoney() != null ? (Integer) contentInfo.getUmoney() : 0;
            int id = contentInfo.getId();
            // Uses the item's own category, not this fragment's category field, which this local
            // hides.
            int category = contentInfo.getCategory();

            ((BaseActivity) getActivity()).checkGoodPay(title, id, free, umoney, category, new BaseActivity.OnCheckGoodListener() {
                @Override
                public void onCanUse() {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    WebViewFragemt webViewFragemt = WebViewFragemt.newInstance(contentInfo.getTitle(), contentInfo.getLink().toString());
                    // No tag is given, so a new WebViewFragemt is created on every selection
                    // instead of being reused.
                    FragmentUtil.switchContent(mFragment, webViewFragemt, null, transaction, R.id.main);
                }
            });
        }
    }
}
