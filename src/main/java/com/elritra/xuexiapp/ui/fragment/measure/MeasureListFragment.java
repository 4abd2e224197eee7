/*
 * Shows the measures of category 2 in a pull-to-refresh list. A tap posts a MeasureListItemEvent
 * on EventBus instead of acting directly. The MAIN-thread subscriber turns the event's MeasureApi
 * into the name, id, free flag and price that the host BaseActivity's payment check needs. Once
 * that check calls onCanUse, MeasureActivity opens with the MeasureApi. Each refresh does one
 * request for up to 100 items and replaces the list.
 */
package com.elritra.xuexiapp.ui.fragment.measure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.measure.MeasureListItemEvent;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.measure.MeasureApiVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.activity.measure.MeasureActivity;
import com.elritra.xuexiapp.ui.adapter.measure.MeasureListAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class MeasureListFragment extends BaseToolBarFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private static final String TAG = "MeasureListFragment";
    public static final int KEY_REQUESTCODE_COMMENT = 2000;
    public static final int KEY_REQUESTCODE_MEASUREITEM = 3000;

    private EasyRecyclerView mMeasureListRecyclerView;
    private MeasureListAdapter mMeasureListAdapter;
    public MeasureListFragment() {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_measurelist, null);
        mMeasureListRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mMeasureListRecyclerView.setLayoutManager(layoutManager);
        mMeasureListAdapter = new MeasureListAdapter(getContext());

        // setAdapterWithProgress shows a progress view until data or an error arrives. The
        // load-more and no-more footers are tied to this fragment's OnMoreListener, and stopMore
        // after a load shows the no-more footer.
        mMeasureListRecyclerView.setAdapterWithProgress(mMeasureListAdapter);
        mMeasureListAdapter.setMore(R.layout.view_more, this);
        mMeasureListAdapter.setNoMore(R.layout.view_nomore);
        mMeasureListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MeasureApi item = mMeasureListAdapter.getItem(position);
                // The default bus delivers this only to objects registered with it, so the handler
                // below runs only while this fragment is registered.
                EventBus.getDefault().post(new MeasureListItemEvent(item));
            }
        });

        mMeasureListRecyclerView.setRefreshListener(this);
        // Calling onRefresh here loads the list as soon as the view is built. Pull-to-refresh
        // calls the same method again later.
        onRefresh();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeasureListItemEvent(final MeasureListItemEvent event) {
        Log.d(TAG, "onCommentEvent() called with: event = [" + event + "]");
        String name = event.measureApi.getTitle();
        int free = event.measureApi.getFree();
        String umoney = event.measureApi.getUmoney();
        // An empty or null umoney counts as price 0, and "12" gives 12. A value that is not a
        // whole number, such as "9.9", makes parseInt throw NumberFormatException.
        int money = Integer.parseInt(TextUtils.isEmpty(umoney) ? "0" : umoney);
        int id = event.measureApi.getId();

        //判断是否需要支付
        ((BaseActivity) getContext()).checkGoodPay(name, id, free, money, 2, new BaseActivity.OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                Intent intent = new Intent(getContext(), MeasureActivity.class);
                intent.putExtra("KEY_MEASUREENTITY", event.measureApi);
                startActivityForResult(intent, KEY_REQUESTCODE_MEASUREITEM);
            }
        });
    }

    /**
     * 创建片段的标准接口
     */
    public static MeasureListFragment newInstance(String title) {
        // Stores the title in the arguments under the key "title".
        MeasureListFragment fragment = new MeasureListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onRefresh() {
        //加载数据
        Map<String, Object> query = new HashMap<String, Object>();
        // One request covers items 0 to 99; onMoreShow and onMoreClick fetch nothing further.
        query.put("category", 2);
        query.put("start", 0);
        query.put("length", 100);
        DataManager.getInstance().apiList(query, new Observer<MeasureApiVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
                mMeasureListRecyclerView.showError();
            }

            @Override
            public void onNext(MeasureApiVo measureApiVo) {
                Log.d(TAG, "onNext() called with: measureApiVo = [" + measureApiVo + "]");
                // A non-empty list replaces the adapter's contents, and an empty list shows the
                // empty view. A null response or null data shows the error view, the same as a
                // failed request.
                if (measureApiVo != null && measureApiVo.getData() != null) {
                    if (measureApiVo.getData().size() > 0) {
                        mMeasureListAdapter.removeAll();
                        mMeasureListAdapter.addAll(measureApiVo.getData());
                        mMeasureListAdapter.stopMore();
                    } else {
                        mMeasureListRecyclerView.showEmpty();
                    }
                } else {
                    mMeasureListRecyclerView.showError();
                }
            }
        });
    }

    @Override
    public void onMoreShow() {
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onClick(View view) {

    }

}
