/*
 * Shows a list of picture-book entries and loads it from the server. initView builds the
 * EasyRecyclerView with a linear layout, an adapter that starts behind a progress view, load-more
 * and no-more footers, an item-click handler and a pull-to-refresh listener, then calls onRefresh
 * once to make the first request. onRefresh asks DataManager for up to 100 entries of category 3.
 * Its Observer either replaces the adapter contents or switches the recycler to its error or empty
 * view. A tapped item is not opened here; it is posted on the default EventBus as a
 * HuibenListItemEvent.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.learn.HuibenListItemEvent;
import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.HuiBenListInfoVo;
import com.elritra.xuexiapp.ui.adapter.learn.HuibenListAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class HuibenListFragment extends BaseToolBarFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    /**
     * Tag for the log lines written by the request observer in onRefresh.
     */
    private static final String TAG = "HuibenListFragment";
    private EasyRecyclerView mHuibenListRecyclerView;
    private HuibenListAdapter mHuibenListAdapter;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.fragment_huibenlist, null);

        //找到 HuibenListRecyclerView
        mHuibenListRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);

        //创建 线性管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        //-将 recyclerView 设置为 线性管理器
        mHuibenListRecyclerView.setLayoutManager(linearLayoutManager);

        //创建 适配器
        mHuibenListAdapter = new HuibenListAdapter(getContext());
        // 将适配器设置给 recyclerView
        mHuibenListRecyclerView.setAdapterWithProgress(mHuibenListAdapter);

        // Registers this fragment as the OnMoreListener with the view_more footer; the view_nomore
        // footer set next is the one stopMore in onRefresh switches to.
        mHuibenListAdapter.setMore(R.layout.view_more, this);
        mHuibenListAdapter.setNoMore(R.layout.view_nomore);

        mHuibenListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is an index into the adapter's items, so the event carries the
                // tapped HuibenListInfo for any EventBus subscriber of HuibenListItemEvent to
                // handle.
                HuibenListInfo info = mHuibenListAdapter.getItem(position);
                EventBus.getDefault().post(new HuibenListItemEvent(info));
            }
        });

        // A pull-to-refresh runs the same onRefresh path as the first load.
        mHuibenListRecyclerView.setRefreshListener(this);

        //联网请求
        onRefresh();
        return view;
    }

    public static HuibenListFragment newInstance(String title) {
        HuibenListFragment fragment = new HuibenListFragment();
        Bundle bundle = new Bundle();
        // The title is stored in the arguments Bundle under the key "title".
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        //请求 绘本列表 参数 category 类型 3：绘本
        Map<String , Object> params = new HashMap<>();
        params.put("category",3);
        // Each request asks for entries from offset 0 with length 100, so a refresh always fetches
        // the first page again rather than a following one.
        params.put("start",0);
        params.put("length",100);

        DataManager.getInstance()
                .picbookList(params, new Observer<HuiBenListInfoVo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                        // A failed request, whatever the cause, switches the recycler to its error
                        // view.
                        mHuibenListRecyclerView.showError();
                    }

                    @Override
                    public void onNext(HuiBenListInfoVo huiBenListInfoVo) {
                        Log.d(TAG, "onNext() called with: huiBenListInfoVo = [" + huiBenListInfoVo + "]");
                        // A missing response or a null data list counts as an error, not as an
                        // empty result.
                        if(huiBenListInfoVo == null || huiBenListInfoVo.getData() == null){
                            mHuibenListRecyclerView.showError();
                            return;
                        }
                        // A zero-size list shows the empty view instead of the rows.
                        if (huiBenListInfoVo.getData().size() <= 0) {
                            mHuibenListRecyclerView.showEmpty();
                        }else{
                            // The old rows are removed before the new ones are added, so a refresh
                            // replaces the list instead of appending duplicates.
                            mHuibenListAdapter.removeAll();
                            mHuibenListAdapter.addAll(huiBenListInfoVo.getData());
                            //停止加载更多
                            mHuibenListAdapter.stopMore();
                        }
                    }
                });
    }

    /**
     * 显示加载更多
     */
    @Override
    public void onMoreShow() {

    }

    /**
     * 点击更多的回调
     */
    @Override
    public void onMoreClick() {

    }
}
