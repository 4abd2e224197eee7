/*
 * Shows a unit's lessons as swipeable page images. When a page is tapped, it finds the text bubble
 * under the touch, shows that bubble's English and translated text, outlines it in red on the page
 * image and plays its sound. newInstance puts the unit into the arguments and onAttach reads it
 * back. initData gives the pager one background URL per lesson, in lesson order, so a page index
 * is also a lesson index. The bubbles field holds the shown page's bubbles: the page listener
 * replaces it and onDianduEvent reads it on the main thread.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.content.DianduEvent;
import com.elritra.xuexiapp.service.entity.UnitInfo;
import com.elritra.xuexiapp.ui.MyTextView;
import com.elritra.xuexiapp.ui.adapter.learn.MyViewPagerAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DianduFragment extends BaseToolBarFragment {


    LinearLayout llContent;
    ViewPager dianDuViewPager;
    TextView tvCurrentPage;
    TextView tvTotalPage;
    MyTextView tvEnglish, tvCN;
    /**
     * Created in the constructor, so a player exists before the first tap; onDianduEvent replaces
     * it on each hit and onDestroy releases it and sets it to null.
     */
    MediaPlayer mp;
    UnitInfo.UnitsBean unitsBean;
    /**
     * Bubbles of the lesson on screen, in design units of 750 by 1022; null until initData runs,
     * and it stays null when the unit has no lessons.
     */
    List<UnitInfo.UnitsBean.LessionsBean.BubblesBean> bubbles;

    public DianduFragment() {
        mp = new MediaPlayer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs the "units" Serializable that newInstance stores under this key; a fragment built
        // without those arguments has nothing to read here.
        unitsBean = (UnitInfo.UnitsBean) getArguments().getSerializable("units");
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_learn_diandu, null);

        llContent = (LinearLayout) v.findViewById(R.id.ll_content);
        dianDuViewPager = (ViewPager) v.findViewById(R.id.viewpager_diandu);
        tvCurrentPage = (TextView) v.findViewById(R.id.tv_crruentpage);
        tvTotalPage = (TextView) v.findViewById(R.id.tv_totalpage);
        tvEnglish = (MyTextView) v.findViewById(R.id.tv_english);
        tvCN = (MyTextView) v.findViewById(R.id.tv_cn);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        final List<UnitInfo.UnitsBean.LessionsBean> lessions = unitsBean.getLessions();
        // Starts with the first lesson's bubbles because the pager opens on page 0 and its
        // listener fires only when the page changes.
        if ( unitsBean.getLessions().size()>0){
            bubbles = lessions.get(0).getBubbles();
        }

        // One background URL per lesson, kept in lesson order, so pager position n shows lesson n
        // and is hit-tested against lesson n's bubbles.
        List<String> images = new ArrayList<>();
        for (UnitInfo.UnitsBean.LessionsBean lession : lessions) {
            images.add(lession.getBgurl());
        }

        tvTotalPage.setText(""+ lessions.size());
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(mContext, images);
        dianDuViewPager.setAdapter(pagerAdapter);
        dianDuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 is shown as 1.
                tvCurrentPage.setText("" + (position + 1));
                // Swapping the bubbles here makes the next tap test against the page now shown.
                bubbles = lessions.get(position).getBubbles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The unit travels as a Serializable argument so the fragment can be rebuilt from its
     * arguments; onAttach reads it back under the same key.
     */
    public static DianduFragment newInstance(UnitInfo.UnitsBean unit) {
        DianduFragment dianduFragment = new DianduFragment();
        Bundle args = new Bundle();
        args.putSerializable("units", unit);
        dianduFragment.setArguments(args);
        return dianduFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop, reset and release free the player's resources; setting it to null keeps this block
        // from running again on a released player.
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDianduEvent(DianduEvent dianduEvent) {
        View v = dianduEvent.getView();
        // scale factors from the 750x1022 design size to the view size
        w = v.getWidth() * 1.0f / 750;
        // For example, a view 375 wide and 511 high gives 0.5 for both factors.
        h = v.getHeight() * 1.0f / 1022;
        MotionEvent motionEvent = dianduEvent.getMotionEvent();
        ImageView imgView = dianduEvent.getImageView();
        Log.d("test", "Width:" + v.getWidth());
        Log.d("test", "Height:" + v.getHeight());
        Log.d("test", "x:" + motionEvent.getX());
        Log.d("test", "y:" + motionEvent.getY());
        // Every bubble is tested and the loop goes on after a hit, so where bubbles overlap, the
        // last one containing the touch decides the text, the outline and the sound.
        for (UnitInfo.UnitsBean.LessionsBean.BubblesBean bubblesBean : bubbles) {
            int x = bubblesBean.getX();
            int y = bubblesBean.getY();
            // These locals hide the scale fields of the same names, which is why the test below
            // has to use this.w and this.h.
            int w = bubblesBean.getW();
            int h = bubblesBean.getH();
            RectF rectF = new RectF(x, y, x + w, y + h);

            // Dividing the touch point by the scale maps it back to design units: with scale 0.5,
            // a tap at (100, 50) becomes (200, 100), which lies inside a bubble at x 150, y 80, w
            // 100, h 40, spanning 150 to 250 and 80 to 120.
            if (rectF.contains(motionEvent.getX() / this.w, motionEvent.getY() / this.h)) {
                tvEnglish.setText(bubblesBean.getText());
                tvEnglish.reset();
                tvCN.setText(bubblesBean.getTratext());
                tvCN.reset();
                // The bitmap is made at design size so the rectangle coordinates can be drawn
                // without scaling. The page's own drawable, kept in the view's photo tag at the
                // first tap, is copied at 0,0 unscaled, so an earlier outline is not drawn again.
                if (imgView.getTag(R.id.photo) == null) {
                    imgView.setTag(R.id.photo, imgView.getDrawable());
                }
                Bitmap b = Bitmap.createBitmap(750, 1022, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                canvas.drawBitmap(Util.drawableToBitmap((Drawable) imgView.getTag(R.id.photo)), 0, 0, null);
                Paint linePaint = new Paint();
                // Red at alpha 200 and 3 pixels wide; the four lines trace the rectangle clockwise
                // from its top-left corner.
                linePaint.setColor(Color.argb(200, 0xff, 0, 0));
                linePaint.setStrokeWidth(3f);
                canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, linePaint);
                canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.bottom, linePaint);
                canvas.drawLine(rectF.right, rectF.bottom, rectF.left, rectF.bottom, linePaint);
                canvas.drawLine(rectF.left, rectF.bottom, rectF.left, rectF.top, linePaint);
                // The outlined design-size bitmap replaces the shown image, while the photo tag
                // keeps the plain drawable for the next tap.
                imgView.setImageBitmap(b);
                try {
                    // Each hit gets a fresh player: the old one is stopped only if it is playing,
                    // then reset and released, and the new one is given the bubble's sound and
                    // prepared before start.
                    if (mp.isPlaying()){
                        mp.stop();
                    }
                    mp.reset();
                    mp.release();
                    mp=null;
                    mp=new  MediaPlayer();
                    mp.setDataSource(bubblesBean.getSound());
                    mp.prepare();
                    mp.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scale from design size to view size, set again at the start of each tap event.
     */
    float w, h;

    @Override
    public void onClick(View v) {

    }

}
