/*
 * Shows a picture book page by page in a ViewPager, with each page's English text and its
 * translation below, and a play button that controls the page audio. setHuibenListInfo must be
 * called before the view is made, because onViewCreateComplete takes the title from it and
 * initData requests the pages by its id. The loaded pages fill the list the pager adapter was
 * built over. The play button's tag carries the play state that onClick, onPageSelected and
 * onComplete all read. When a track ends, onComplete moves one page on, and that page change plays
 * the new page's audio while the tag is still true.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.learn.HuibenItemInfo;
import com.elritra.xuexiapp.service.entity.learn.HuibenItemPageInfo;
import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.HuibenItemInfoVo;
import com.elritra.xuexiapp.ui.adapter.learn.HuibenViewPagerAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.MediaPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 绘本详情页
 */
public class HuibenFragment extends BaseToolBarFragment implements MediaPlayerManager.OnCompletionListener {
    private static final String TAG = "HuibenFragment";
    private ViewPager huiBenViewPager;
    private HuibenListInfo huibenListInfo;
    /**
     * Filled in place by onNext and never reassigned, so the adapter built over it sees new pages
     * once notifyDataSetChanged is called.
     */
    private List<HuibenItemPageInfo> huibenItemPageInfos = new ArrayList<>();
    private HuibenViewPagerAdapter huibenViewPagerAdapter;
    private TextView currentPage;
    private TextView totalPage;
    private LinearLayout mHuiBenTextContainer;//绘本下面展示文字的容器
    private TextView englishTextView;
    private TextView chinaeseTextView;
    private ImageView mPlayImageView;//开始按钮

    /**
     * One manager serves the fragment's whole life: onComplete is its completion callback and
     * onDestroy releases it.
     */
    private MediaPlayerManager mediaPlayerManager = new MediaPlayerManager();

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_learn_huiben, null);
        huiBenViewPager = (ViewPager) v.findViewById(R.id.viewpager_huiben);
        currentPage = (TextView) v.findViewById(R.id.tv_huiben_crruentpage);
        totalPage = (TextView) v.findViewById(R.id.tv_huiben_totalpage);
        mHuiBenTextContainer = (LinearLayout) v.findViewById(R.id.id_huiben_text_container);
        mPlayImageView = (ImageView) v.findViewById(R.id.imd_huiben_start);
        mPlayImageView.setOnClickListener(this);
        mediaPlayerManager.setOnCompletionListener(this);
        englishTextView = (TextView) v.findViewById(R.id.tv_huiben_english);
        chinaeseTextView = (TextView) v.findViewById(R.id.tv_huiben_chinaese);

        return v;
    }

    @Override
    public void onViewCreateComplete(LayoutInflater inflater) {
        super.onViewCreateComplete(inflater);
        // huibenListInfo must already be set here; newInstance does not set it.
        setTitle(huibenListInfo.getTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayerManager.release();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        huibenViewPagerAdapter = new HuibenViewPagerAdapter(mContext, huibenItemPageInfos);
        huiBenViewPager.setAdapter(huibenViewPagerAdapter);
        huiBenViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                final HuibenItemPageInfo huibenItemPageInfo = huibenItemPageInfos.get(position);
                // Positions are zero-based, so page 0 is shown as 1.
                currentPage.setText(String.valueOf(position + 1));
                Log.d(TAG, "onPageSelected() called with: " + "position = [" + position + "]");
                Object startTag = mPlayImageView.getTag();
                // The play button's tag holds the play state: null or false means paused, and true
                // becomes "true" through String.valueOf. While paused, the old page's audio is
                // dropped, so play loads the shown page. While playing, the new page's audio is
                // loaded and started 500 ms later on the main looper.
                if (startTag == null || !Boolean.valueOf(String.valueOf(startTag))) {
                    Log.d(TAG, "onPageSelected() called with: 暂停中 " + "position = [" + position + "]");
                    mediaPlayerManager.release();
                } else {
                    // The selected page's URL is loaded at once; only the start call waits.
                    if (huibenItemPageInfo != null) {
                        mediaPlayerManager.setDataSource(huibenItemPageInfos.get(position).getPlayUrl());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A pause within the 500 ms keeps the audio paused.
                                if (Boolean.valueOf(String.valueOf(mPlayImageView.getTag()))) {
                                    mediaPlayerManager.start();
                                }
                            }
                        }, 500);
                    }
                }

                // The text follows the selected page whether the audio is playing or not.
                if (huibenItemPageInfo != null) {
                    englishTextView.setText(huibenItemPageInfos.get(position).getContent());
                    chinaeseTextView.setText(huibenItemPageInfos.get(position).getExtra());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Map<String, Object> map = new HashMap<>();
        // The detail request is keyed by the book's id from huibenListInfo.
        map.put("id", huibenListInfo.getId());
        DataManager.getInstance().picbookDetail(map, new Observer<HuibenItemInfoVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: " + "e = [" + e + "]");
            }

            @Override
            public void onNext(HuibenItemInfoVo huibenItemInfoVo) {
                Log.d(TAG, "onNext() called with: " + "huibenItemInfoVo = [" + huibenItemInfoVo + "]");
                // Clearing before adding makes a repeated reply replace the pages instead of
                // appending them.
                huibenItemPageInfos.clear();
                huibenItemPageInfos.addAll(huibenItemInfoVo.getData().getPages());

                huibenViewPagerAdapter.notifyDataSetChanged();
                totalPage.setText(String.valueOf(huibenItemPageInfos.size()));
                handleHuiBenText(huibenItemInfoVo);
            }
        });
    }


    /**
     * Shows page 0's English text and its translation, and leaves both views unchanged when there
     * are no pages; the page listener only fires on a change, so the first page needs this.
     */
    private void handleHuiBenText(HuibenItemInfoVo huibenItemInfoVo) {
        HuibenItemPageInfo huibenItemPageInfo = null;
        if (huibenItemPageInfos != null && huibenItemPageInfos.size() > 0) {
            huibenItemPageInfo = huibenItemPageInfos.get(0);
        }
        if (huibenItemPageInfo != null) {
            englishTextView.setText(huibenItemPageInfo.getContent());
            chinaeseTextView.setText(huibenItemPageInfo.getExtra());
        }
    }

    /**
     * Only the fixed title argument is set, so the caller still has to pass the book through
     * setHuibenListInfo.
     */
    public static HuibenFragment newInstance() {
        HuibenFragment fragment = new HuibenFragment();
        Bundle args = new Bundle();
        args.putString("title", "趣味绘本");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The button does nothing until at least one page has loaded; after that, it toggles the
        // play state kept in its tag.
        if (v.getId() == R.id.imd_huiben_start) {
            /**
             * 1、第一次点击开启
             * 2、然后点击停止，停止播放，赋值、在出现一个图标
             * */

            if (huibenItemPageInfos.size() > 0) {
                //播放按钮控制
                Object startTag = mPlayImageView.getTag();
                // While playing, the tag becomes false, the icon shows start, the audio pauses and
                // both text views are deselected.
                if (startTag != null && Boolean.valueOf(String.valueOf(startTag))) {
                    mPlayImageView.setTag(false);
                    mPlayImageView.setImageResource(R.drawable.start);
                    mediaPlayerManager.pause();

                    englishTextView.setSelected(false);
                    chinaeseTextView.setSelected(false);
                } else {
                    // When paused or never started, the tag becomes true and the icon shows pause.
                    // Audio that is already loaded resumes. With no source loaded, as after a page
                    // change while paused, the current page's URL is only handed to setDataSource,
                    // and no start call is made here.
                    mPlayImageView.setTag(true);
                    mPlayImageView.setImageResource(R.drawable.pause);
                    if (mediaPlayerManager.hasSource()) {
                        mediaPlayerManager.start();
                    } else {
                        mediaPlayerManager.setDataSource(huibenItemPageInfos.get(huiBenViewPager.getCurrentItem()).getPlayUrl());
                    }
                    englishTextView.setSelected(true);
                    chinaeseTextView.setSelected(true);
                }
            }
            Log.d(TAG, "onClick() called with: " + "view = [" + v + "]");
        }
    }

    /**
     * Must be called before the view is created, since both the title and the detail request read
     * this value.
     */
    public void setHuibenListInfo(HuibenListInfo huibenListInfo) {
        this.huibenListInfo = huibenListInfo;
    }

    @Override
    public void onComplete() {
        // After a track finishes, it waits 2 s on the main looper, without blocking it, and then
        // advances one page, unless the screen has been left meanwhile. The page change plays the
        // next page only if the tag is still true. On the last page ViewPager clamps the index,
        // so nothing changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    huiBenViewPager.setCurrentItem(huiBenViewPager.getCurrentItem() + 1, true);
                }
            }
        }, 2000);
    }
}
