/*
 * Pages of a picture book in a ViewPager, one page per HuibenItemPageInfo, each inflated from
 * item_huiben_view with its picture loaded by Glide. Each page view is also its own key, which
 * isViewFromObject compares and destroyItem removes. Overriding notifyDataSetChanged together with
 * getItemPosition makes every page be rebuilt after a refresh instead of being kept.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.learn.HuibenItemPageInfo;

import java.util.List;

/**
 * 绘本页面viewpager适配器
 */
public class HuibenViewPagerAdapter extends PagerAdapter {
    private List<HuibenItemPageInfo> huibenItemPageInfos;
    private Context mContext;
    /**
     * Number of pages still to be reported as POSITION_NONE after the last notifyDataSetChanged.
     */
    private int mChildCount ;

    public HuibenViewPagerAdapter(Context context, List<HuibenItemPageInfo> imageList) {
        mContext = context;
        huibenItemPageInfos = imageList;

    }

    @Override
    public int getCount() {
        return huibenItemPageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void notifyDataSetChanged(){
        // The count is stored before calling super, because the ViewPager asks getItemPosition
        // during that call.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    // 刷新数据后让所有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        // With 4 pages, the next 4 calls return POSITION_NONE so each page is destroyed and
        // recreated; after that the PagerAdapter default, POSITION_UNCHANGED, is returned.
        if (mChildCount>0){
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final HuibenItemPageInfo huibenItemPageInfo = huibenItemPageInfos.get(position);
        // Inflated without a parent and then added to the container by hand; the returned view is
        // the key the pager keeps for this page.
        RelativeLayout pageView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_huiben_view, null);
       ImageView imageView = (ImageView) pageView.findViewById(R.id.photo);
        Glide.with(mContext).load(huibenItemPageInfo.getPicUrl()).into(imageView);
        container.addView(pageView);
         return pageView;

    }


}
