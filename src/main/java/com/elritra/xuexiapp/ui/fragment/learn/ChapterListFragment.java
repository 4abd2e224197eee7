/*
 * Loads the units of one item by the id in its arguments and lists them; tapping a row posts a
 * ChapterListItemEvent with its position. The handler looks up that unit and asks the host
 * BaseActivity, through checkGoodPay, whether it may be used. When it may, the fragment records a
 * viewing-history entry and switches the R.id.main container to a DianduFragment for the unit,
 * reusing one already in the fragment manager under its class-name tag. The fragment must be
 * created through newInstance so that onAttach finds its id.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.learn.ChapterListItemEvent;
import com.elritra.xuexiapp.service.entity.UnitInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.service.vo.learn.UnitInfoVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.learn.ChapterListAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class ChapterListFragment extends BaseToolBarFragment {

    private static final String TAG = "ChapterListFragment";
    private RecyclerView recyclerview;
    /**
     * Set to this in onAttach so the anonymous listener can pass the current fragment to
     * FragmentUtil.switchContent.
     */
    Fragment mFragment;
    private int id;
    /**
     * Null until the first successful load; the item event indexes it by the adapter position, so
     * it must stay the same list the adapter was built from.
     */
    List<UnitInfo.UnitsBean> units;

    public ChapterListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the id that newInstance put in the arguments; without arguments getArguments
        // returns null.
        id = getArguments().getInt("id");
        mFragment = this;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_chapterlist, null);
        recyclerview = (RecyclerView) view.findViewById(R.id.recycler_chapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerview.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        DataManager.getInstance().getUnits(map, new Observer<UnitInfoVo>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UnitInfoVo unitInfoVo) {

                // A null response or data leaves the list without an adapter, so nothing is shown
                // and no error toast appears.
                if (unitInfoVo != null && unitInfoVo.getData() != null) {
                    units = unitInfoVo.getData().getUnits();
                    // A new adapter is built on each successful load, replacing any previous one.
                    ChapterListAdapter adapter = new ChapterListAdapter(units);
                    recyclerview.setAdapter(adapter);
                }
            }
        });

    }

    /**
     * @param title 页面的toolbar上要显示的title
     * @param id    加载数据所用的id
     */
    public static ChapterListFragment newInstance(String title, int id) {
        ChapterListFragment fragment = new ChapterListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterListItemEvent(ChapterListItemEvent event) {
        final int position = event.getPosition();
        final UnitInfo.UnitsBean unit = units.get(position);
        String title = unit.getUnitName();
        int free = unit.getFree();
        int umoney = unit.getFee();
        int id = unit.getId();

        ((BaseActivity) getActivity()).checkGoodPay(title, id, free, umoney, 1, new BaseActivity.OnCheckGoodListener() {
            @Override
            public void onCanUse() {
                //设置观看历史
                Map<String, Object> map = new HashMap<>();
                // The user id comes from the Constans.ID constant here, not from
                // SharedPreferedUtils.
                map.put("userId", Constans.ID);
                map.put("typeId", 3);
                map.put("measureId", unit.getId());
                // The history result is only logged, and navigation below starts at once without
                // waiting for it.
                DataManager.getInstance().setUserHistory(map, new Observer<BaseVo>() {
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
                });
                FragmentManager fragmentManager = getFragmentManager();

                String fragmentId = DianduFragment.class.getName();
                DianduFragment dianduFragment = (DianduFragment) fragmentManager.findFragmentByTag(fragmentId);
                // A new DianduFragment is made only when none is found by tag; an existing one is
                // reused as it is and is not given this unit.
                if (dianduFragment == null) {
                    dianduFragment = DianduFragment.newInstance(unit);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Switches into the shared R.id.main container, tagged by class name so later taps
                // can find it.
                FragmentUtil.switchContent(mFragment, dianduFragment, fragmentId, transaction, R.id.main);
            }
        });

    }
}
