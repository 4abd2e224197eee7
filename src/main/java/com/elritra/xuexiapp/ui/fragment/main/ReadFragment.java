/*
 * Shows reading categories as tabs over a ViewPager and opens a chosen reading item in a web view
 * fragment. initData asks IndexPresenter for index data with the stored login id. On a success
 * code the recommended categories are posted as an IndexEvent, and onIndexEvent rebuilds the tabs
 * and pages from them on the main thread. Item taps arrive as ContentSelectEvent; only read-type
 * items from a logged-in user go on to the host activity's checkGoodPay, whose onCanUse callback
 * swaps in the web view.
 */
package com.elritra.xuexiapp.ui.fragment.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.content.ContentSelectEvent;
import com.elritra.xuexiapp.event.main.IndexEvent;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.presenster.learn.IndexPresenter;
import com.elritra.xuexiapp.service.view.learn.IndexView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.adapter.learn.ContentAdapter;
import com.elritra.xuexiapp.ui.adapter.read.ReadTypeViewPagerAdapter;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadFragment extends BaseToolBarFragment{
    TabLayout tabLayout;
    ViewPager viewPager;
    Fragment mFragment;
    /**
     * Started and given mIndexView in initView, stopped in onDestroyView.
     */
    private IndexPresenter mIndexPresenter = new IndexPresenter(mContext);
    private IndexView mIndexView = new IndexView() {
        @Override
        public void onSuccess(IndexInfo indexInfo) {
            // Only a success code yields categories; any other code toasts the server's message
            // and leaves the tabs as they are.
            if(TextUtils.equals(indexInfo.getCode(),Constans.CODE_SUCCESS)) {
                Log.d("IndexEvent", indexInfo.toString());
                List<IndexInfo.DataBean.RecomandCatsBean> recomandCats = indexInfo.getData().getRecomand_cats();
                // The categories go out through EventBus instead of straight to the views;
                // onIndexEvent does the UI work on the main thread.
                EventBus.getDefault().post(new IndexEvent(recomandCats));
            }else {
                Toast.makeText(mContext,indexInfo.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        mFragment = this;
        View view = inflater.inflate(R.layout.fragment_read,null);
        tabLayout = (TabLayout) view.findViewById(R.id.read_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.read_viewpager);
        mIndexPresenter.onCreate();
        mIndexPresenter.attachView(mIndexView);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The id is sent even when it is -1, the value checkEnty treats as not logged in.
        int  loginId = SharedPreferedUtils.getLoginId(mContext);
        Map<String,Object> map = new HashMap<>();
        map.put("id",loginId);
        mIndexPresenter.getIndexInfo(map);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIndexPresenter.onStop();
    }

    public static ReadFragment newInstance(){
        ReadFragment fragment = new ReadFragment();
        Bundle data = new Bundle();
        data.putBoolean("showBack", false);
        fragment.setArguments(data);
        return fragment;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexEvent(IndexEvent event){
        Log.d("IndexEvent",""+event.getRecomand_cats().size());
        List<ReadTypeViewPagerAdapter.ReadTypeViewHolder> readTypeViewHolderList =  new ArrayList<ReadTypeViewPagerAdapter.ReadTypeViewHolder>();
        tabLayout.removeAllTabs();
        // Tabs and pages are built in the same loop, so tab i always matches page i. Each event
        // replaces the tabs already present.
        for (IndexInfo.DataBean.RecomandCatsBean recomandCatsBean : event.getRecomand_cats()) {
            tabLayout.addTab(tabLayout.newTab().setText(recomandCatsBean.getName()));
            // Each page gets its own inflated layout_read_type view together with the id of its
            // category.
            ReadTypeViewPagerAdapter.ReadTypeViewHolder readTypeViewHolder = new ReadTypeViewPagerAdapter.ReadTypeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_read_type,null),recomandCatsBean.getId());
            readTypeViewHolderList.add(readTypeViewHolder);
        }
        ReadTypeViewPagerAdapter readTypeViewPagerAdapter = new ReadTypeViewPagerAdapter(mContext,readTypeViewHolderList);
        viewPager.setAdapter(readTypeViewPagerAdapter);
        // These two listeners keep the pager and the tabs in step both ways: a swipe selects the
        // tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A stored login id of -1 means no login; any other value counts as logged in.
     */
    private boolean checkEnty() {
        int  loginId = SharedPreferedUtils.getLoginId(mContext);
        if(loginId != -1){
            //已登录
            return true;
        }else {
            //未登录
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentSelectEvent(ContentSelectEvent event) {
        // Content of any other type is ignored here.
        if(event.getType() == ContentAdapter.TYPE_READ){
            if(checkEnty()){
                final ContentInfo contentInfo = event.getContentInfo();
                String title = contentInfo.getTitle();
                int free = contentInfo.getFree();
                // The price stays 0 when the item has no umoney; otherwise the value is cast to
                // Integer and unboxed.
                int money = 0;
                if(contentInfo.getUmoney() != null){
                    money = (Integer) contentInfo.getUmoney();
                }
                int id = contentInfo.getId();
                int category = contentInfo.getCategory();
                ((BaseActivity)getActivity()).checkGoodPay(title, id, free, money, category,new BaseActivity.OnCheckGoodListener() {
                    @Override
                    public void onCanUse() {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        WebViewFragemt fragment = WebViewFragemt.newInstance(contentInfo.getTitle(), contentInfo.getLink().toString());
                        // switchContent gets this fragment as the one being left and R.id.main as
                        // the container for the web view.
                        FragmentUtil.switchContent(mFragment,fragment,null, transaction,R.id.main);
                    }
                });
            }else {
                Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
