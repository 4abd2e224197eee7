/*
 * Shows a paged list of classes fetched through DataManager. Pull-to-refresh reloads from the
 * first page, and the adapter's "more" footer loads the next one. The start and length fields are
 * shared by onRefresh, onMoreShow and loadPage, and a start of 0 marks the first page. Tapping a
 * row asks for confirmation and then posts a ClassSelectEvent carrying that row's item on the
 * EventBus; the fragment does not switch classes itself. The first load is started from initView.
 */
package com.elritra.xuexiapp.ui.fragment.homeschool;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.homeschool.ClassSelectEvent;
import com.elritra.xuexiapp.service.entity.ClassInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.homeschool.ClassInfoVo;
import com.elritra.xuexiapp.ui.adapter.homeschool.ChooseClassAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class ChooseClassFragment extends BaseToolBarFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    public static final int PAGE_SIZE = 10;
    private EasyRecyclerView mHomeSchoolRecyclerview;
    private ChooseClassAdapter mHomeSchoolAdapter;
    private static final String TAG = "ChooseClassFragment";

    /**
     * Offset of the page being requested; 0 makes loadPage replace the rows instead of appending
     * and show the empty state for no data.
     */
    private int start = 0;
    /**
     * Always reset to PAGE_SIZE and never changed elsewhere, so every request asks for 10 rows.
     */
    private int length = PAGE_SIZE;


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_chooseclass, null);

        mHomeSchoolRecyclerview = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mHomeSchoolRecyclerview.setLayoutManager(linearLayoutManager);
        mHomeSchoolAdapter = new ChooseClassAdapter(getContext());
        mHomeSchoolRecyclerview.setAdapterWithProgress(mHomeSchoolAdapter);

        // Registers this fragment as the more-listener, so onMoreShow runs when the footer scrolls
        // into view.
        mHomeSchoolAdapter.setMore(R.layout.view_more, this);
        mHomeSchoolAdapter.setNoMore(R.layout.view_nomore);
        mHomeSchoolAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                new AlertDialog.Builder(mContext).setMessage("加入该班级？（退出当前班级）").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is looked up by position only once the user confirms, from the
                        // adapter's contents at that moment.
                        ClassInfo item = mHomeSchoolAdapter.getItem(position);
                        EventBus.getDefault().post(new ClassSelectEvent(item));
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
        mHomeSchoolRecyclerview.setRefreshListener(this);

        // Starts the first-page load while the view is still being created.
        onRefresh();
        return view;
    }

    /**
     * Sets only the title argument, so the back view keeps its default of visible.
     */
    public static ChooseClassFragment newInstance() {
        ChooseClassFragment fragment = new ChooseClassFragment();
        Bundle args = new Bundle();
        args.putString("title", "选择班级");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh() called");
        // Going back to offset 0 makes the next result clear the list instead of appending to it.
        start = 0;
        length = PAGE_SIZE;
        loadPage();
    }

    /**
     * Loads the page at start: the first page replaces the rows, a later page is appended.
     */
    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("length", length);
        DataManager.getInstance().getClazz(params, new Observer<ClassInfoVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
                // A failed request shows the error view whichever page was being loaded.
                mHomeSchoolRecyclerview.showError();
            }

            @Override
            public void onNext(ClassInfoVo classInfoVo) {
                Log.d(TAG, "onNext() called with: classInfoVo = [" + classInfoVo + "]");

                // A null response or a null data list is treated like a failed request.
                if (classInfoVo != null && classInfoVo.getData() != null) {
                    // An empty first page shows the empty state and keeps any rows already in the
                    // adapter; an empty later page ends the paging.
                    if (classInfoVo.getData().size() <= 0) {
                        if (start == 0) {
                            mHomeSchoolRecyclerview.showEmpty();
                        } else {
                            mHomeSchoolAdapter.stopMore();
                        }
                        return;
                    }
                    // Clearing before adding keeps a refresh from duplicating the rows that are
                    // already shown.
                    if (start == 0) {
                        mHomeSchoolAdapter.removeAll();
                    }
                    mHomeSchoolAdapter.addAll(classInfoVo.getData());

                    // A short page means there is nothing more to load
                    if (classInfoVo.getData().size() < PAGE_SIZE) {
                        mHomeSchoolAdapter.stopMore();
                    } else {
                        // With a full page of 10, the footer stays active; if the next request
                        // returns 0 rows, the empty-page branch above stops paging.
                        mHomeSchoolAdapter.resumeMore();
                    }
                } else {
                    mHomeSchoolRecyclerview.showError();
                }


            }
        });
    }


    @Override
    public void onMoreShow() {
        Log.d(TAG, "onMoreShow() called");
        // Advances before loading; after the first page, start goes from 0 to 10, so rows 10 to 19
        // are requested and appended.
        start += PAGE_SIZE;
        loadPage();
    }

    @Override
    public void onMoreClick() {
        Log.d(TAG, "onMoreClick() called");

    }
}
