/*
 * Full-screen viewer for one image whose URL arrives in the KEY_IMAGEURL intent extra, as
 * GuidActivity sends it. A spinning progress HUD is shown first, Glide then loads the URL into a
 * PhotoView, and the request listener dismisses the HUD on success or failure. The toolbar's
 * navigation icon closes the screen.
 */
package com.elritra.xuexiapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;

public class ImagePreviewActivity extends BaseActivity {
    private static final String TAG = "ImagePreviewActivity";
    /**
     * Extra key shared with the callers that start this activity.
     */
    public static final String KEY_IMAGEURL = "KEY_IMAGEURL";

    private PhotoView mPhotoView;
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepreview);
        mPhotoView = (PhotoView) findViewById(R.id.id_photoview);
        mPhotoView.enable();
        // The HUD is shown before loading starts and is dismissed when the load ends either way.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中")
                .setMaxProgress(100)
                .show();

        //设置toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置动作条返回监听
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow just finishes this activity, returning to whichever screen opened
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The URL is read only after the HUD is visible, so it stays on screen for the whole load.
        String imageUrl = getIntent().getStringExtra(KEY_IMAGEURL);
        Glide.with(this)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hud.dismiss();
                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hud.dismiss();
                        // Returning false lets Glide set the drawable on mPhotoView itself.
                        return false;
                    }
                })
                .into(mPhotoView);


    }
}
