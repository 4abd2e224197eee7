/*
 * Lists the content items of one category in an EasyRecyclerView that has pull-to-refresh and
 * shows a progress view until data arrives. The category comes from the arguments set by
 * newInstance and is read in onAttach. initData then calls onRefresh, which asks DataManager for
 * the first 100 items. The reply either shows the error view, shows the empty view, or replaces
 * the adapter's rows. The two inner adapters build fixed, nested lists from layout resources and
 * bind no data to them.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.ContentInfoVo;
import com.elritra.xuexiapp.ui.adapter.learn.DonhuaAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class DonhuaFragment extends BaseToolBarFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private static final String TAG = "DonhuaFragment";
    private DonhuaAdapter mDonhuaAdapter;
    private EasyRecyclerView mDonhuaRecyclerView;

    /**
     * Set once in onAttach from the "category" argument and sent with every refresh request.
     */
    private int category;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        category = getArguments().getInt("category");
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_learn_donhua, null);

        mDonhuaRecyclerView = (EasyRecyclerView) v.findViewById(R.id.recycler_donhua);

        mDonhuaRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
        mDonhuaAdapter = new DonhuaAdapter(mContext);
        // The progress view stays until the first result; this fragment answers both
        // pull-to-refresh and the adapter's load-more footer.
        mDonhuaRecyclerView.setAdapterWithProgress(mDonhuaAdapter);
        mDonhuaRecyclerView.setRefreshListener(this);
        // The footer is inflated from view_more and reports to onMoreShow and onMoreClick below,
        // which have no body.
        mDonhuaAdapter.setMore(R.layout.view_more, this);

        return v;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load takes the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both values are stored as arguments, but the code here reads only the category.
     */
    public static DonhuaFragment newInstance(int category, String title) {
        DonhuaFragment fragment = new DonhuaFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRefresh() {
        // Each refresh asks for the window that starts at 0 and is 100 items long, so it reloads
        // from the top instead of adding to the end.
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("start", 0);
        map.put("length", 100);
        DataManager.getInstance().getContent(map,
                new Observer<ContentInfoVo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                        // Any failure of the request switches the list to its error view.
                        mDonhuaRecyclerView.showError();
                    }

                    @Override
                    public void onNext(ContentInfoVo contentInfoVo) {
                        Log.d(TAG, "onNext() called with: contentInfoVo = [" + contentInfoVo + "]");

                        // A null reply or a null list counts as an error, and an empty list shows
                        // the empty view.
                        if (contentInfoVo == null || contentInfoVo.getData() == null) {
                            mDonhuaRecyclerView.showError();
                        } else if (contentInfoVo.getData().size() <= 0) {
                            mDonhuaRecyclerView.showEmpty();
                        } else {
                            // Clearing first makes a refresh replace the rows instead of doubling
                            // them; stopMore then closes the load-more footer, since no further
                            // window is requested.
                            mDonhuaAdapter.removeAll();
                            mDonhuaAdapter.addAll(contentInfoVo.getData());
                            mDonhuaAdapter.stopMore();
                        }
                    }
                }
        );
    }

    @Override
    public void onMoreShow() {

    }

    @Override
    public void onMoreClick() {

    }

    /**
     * Reports three rows, and each row holds its own vertical RecyclerView backed by a new
     * MyAdapter2.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<String> list;

        public MyAdapter() {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donhua, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A new layout manager and a new adapter are set on every bind, so a recycled row
            // rebuilds its nested list.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
            holder.recyclerView.setAdapter(new MyAdapter2());
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_donhua_item);
            }
        }

    }

    /**
     * Three rows inflated from item_donhua_single, with nothing bound to them.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.ViewHolder> {

        private List<String> list;

        public MyAdapter2() {
            this.list = list;
        }

        @Override
        public MyAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donhua_single, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyAdapter2.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


}
