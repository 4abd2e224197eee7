/*
 * Pages of the point-reading screen in a ViewPager, one per image URL string, each inflated from
 * item_diandu_view and loaded by Glide. Each page view is its own key, removed again in
 * destroyItem. As in the picture-book pager, notifyDataSetChanged with getItemPosition makes all
 * pages be rebuilt after a refresh. When a page's image is first touched, the touched view, the
 * MotionEvent and the image view are posted as a DianduEvent on the default EventBus, so a
 * subscriber can work out where on the image the touch fell.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.content.DianduEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 点读页面viewpager适配器
 */
public class MyViewPagerAdapter extends PagerAdapter {
    Context mContext;
    /**
     * Pages still to be reported as POSITION_NONE since the last notifyDataSetChanged; it counts
     * down to zero.
     */
    int mChildCount;
    List<String> imgs;

    public MyViewPagerAdapter(Context context, List<String> imgs) {
        mContext = context;
        this.imgs = imgs;

    }

    @Override
    public int getCount() {
        return imgs.size();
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
        // Stored before super, because the ViewPager calls getItemPosition while handling the
        // change.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    // 刷新数据后让所有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        // With 6 pages the next 6 calls return POSITION_NONE, forcing a rebuild; later calls fall
        // back to POSITION_UNCHANGED.
        if (mChildCount>0){
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public Object instantiateItem(ViewGroup container, final int position) {
        String imageUrl = imgs.get(position);
        RelativeLayout pageView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_diandu_view, null);
        final ImageView img = (ImageView) pageView.findViewById(R.id.photo);

        //使用Glide框架将图片显示出来

        Glide.with(mContext).load(imageUrl).into(img);
        // 按下时把触摸位置通过事件发出
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN posts an event, so a single touch yields one event even if move
                // or up events reach the listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DianduEvent dianduEvent = new DianduEvent();
                    dianduEvent.setView(v);
                    dianduEvent.setMotionEvent(event);
                    dianduEvent.setImageView(img);
                    EventBus.getDefault().post(dianduEvent);
                }

                // Returning false leaves the touch unconsumed, so the image view's own touch
                // handling still runs.
                return false;
            }
        });


        // The inflated page is added by hand and returned as the key for this position.
        container.addView(pageView);
         return pageView;

    }


}
