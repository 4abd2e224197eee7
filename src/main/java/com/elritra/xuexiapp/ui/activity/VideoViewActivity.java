/*
 * Plays the video at the "playUrl" intent extra in full screen and sizes it to keep its aspect
 * ratio in either orientation. When the player is prepared, the video's width/height ratio is
 * stored in scale. refreshPortraitScreen or refreshLandscapeScreen then turns that ratio into a
 * fixed surface size, and onConfigurationChanged recomputes it after each rotation. A corner
 * button requests the other orientation and hides again three seconds after each show(). Back
 * leaves landscape before it closes the page, and onPause saves the position that onResume seeks
 * back to.
 */
package com.elritra.xuexiapp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.CustomerVideoView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;

public class VideoViewActivity extends BaseActivity {

    Context context;
    CustomerVideoView videoView;
    MediaController mediaController;
    ProgressBar progressBar;

    int mVideoWidth;
    int mVideoHeight;

    /**
     * Video width divided by height, set in onPrepared; both refresh methods multiply or divide a
     * screen side by it.
     */
    float scale;

    int screenWidth;
    int screenHeight;

    RelativeLayout rlVideo;
    ImageView imgFull;

    Handler mHandler;
    Runnable runnable;

    /**
     * A value of -1 means there is nothing to restore.
     */
    int intPositionWhenPause;//当前视频暂停播放时的位置

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Kept as the portrait sizes (short side, long side), whichever way the screen is held now.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        context = this;
        // Created in onCreate on the main thread, so runnable also runs on the main thread.
        mHandler = new Handler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        String url  = getIntent().getStringExtra("playUrl");

        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        imgFull = (ImageView) findViewById(R.id.img_full);
        // Hides the orientation button; show() posts it with a delay so the button leaves the
        // picture on its own.
        runnable = new Runnable() {

            @Override
            public void run() {
                imgFull.setVisibility(View.GONE);
            }
        };
        // Full-screen icon in portrait and small-screen icon in landscape; onConfigurationChanged
        // keeps this pairing after each rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imgFull.setImageResource(R.mipmap.fullscreen);
        } else {
            imgFull.setImageResource(R.mipmap.samllscreen);
        }
        imgFull.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only requests the other orientation; the resizing and the icon swap follow in
                // onConfigurationChanged.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoView = (CustomerVideoView) findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                rlVideo.setClickable(true);
                progressBar.setVisibility(View.GONE);
                show();
                // Attached only once the video is ready. A press hides a visible button or shows a
                // hidden one, and returning false leaves the touch to the view's normal handling.
                rlVideo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction()==MotionEvent.ACTION_DOWN) {
                            if(imgFull.getVisibility() == View.VISIBLE){
                                imgFull.setVisibility(View.GONE);
                            }else {
                                show();
                            }
                        }
                        return false;
                    }
                });
                mVideoWidth = mediaPlayer.getVideoWidth();
                mVideoHeight = mediaPlayer.getVideoHeight();
                Log.i("原视频的宽高==", "宽=" + mVideoWidth + "，高=" + mVideoHeight);
                // For a 1280x720 video, scale is about 1.78.
                scale = (float) mVideoWidth / (float) mVideoHeight;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    refreshLandscapeScreen();
                } else {
                    refreshPortraitScreen(screenWidth);
                }
            }
        });
        videoView.setVideoPath(url);

    }
    @Override
    protected void onStart() {
        super.onStart();
        videoView.start();
        videoView.setFocusable(true);
    }
    /**
     * Cancels any pending hide before posting a new one, so every call restarts the 3-second timer
     * instead of stacking hides.
     */
    private void show() {
        mHandler.removeCallbacks(runnable);
        imgFull.setVisibility(View.VISIBLE);
        mHandler.postDelayed(runnable, 3000);
    }
    /**
     * scale=宽/高
     * 竖屏时设置视频宽度为屏幕宽度，高度按比例调整
     * @param screenWidth
     * */
    public void refreshPortraitScreen(int screenWidth){
        // Does nothing until onPrepared has read a positive video size. The computed height
        // replaces mVideoHeight, and later calls test that value. Example: with screenWidth 1080
        // and scale 1.78, the surface becomes 1080x607.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            int mHeight = (int) (screenWidth / scale);
            mVideoHeight = mHeight;
            // Sets both the surface buffer size and the measure size passed to CustomerVideoView,
            // then requestLayout applies them.
            videoView.getHolder().setFixedSize(screenWidth, mHeight);
            Log.i("屏幕宽高==", "宽=" + this.screenWidth + "，高=" + screenHeight);
            Log.i("竖屏时视频的宽高==", "宽=" + screenWidth + "，高=" + mHeight);
            videoView.setMeasure(screenWidth, mHeight);
            videoView.requestLayout();
        }
    }
    /**
     * 横屏时，如果scale*screenWidth<=screenHeight,
     * 设置视频宽度为scale*screenWidth，高度为screenWidth；
     * 否则设置视频宽度为screenHeight，高度为screenHeight/scale
     * */
    public void refreshLandscapeScreen(){
        // Landscape uses screenHeight as the available width and screenWidth as the height. A 4:3
        // video on a 1080x1920 screen gives 1.33*1080=1440, which fits, so the surface is
        // 1440x1080. A 2:1 video gives 2160>1920, so the surface is 1920x960.
        if (scale * screenWidth <= screenHeight) {
            // 如果视频的宽高比小于等于屏幕的宽高比
            int mWidth = (int) (screenWidth * scale);
            videoView.getHolder().setFixedSize(mWidth, screenWidth);
            videoView.setMeasure(mWidth, screenWidth);
        } else {
            // 如果视频的宽高比大于屏幕的宽高比
            int mHeight = (int) (screenHeight / scale);
            videoView.getHolder().setFixedSize(screenHeight, mHeight);
            videoView.setMeasure(screenHeight, mHeight);
        }
        videoView.requestLayout();
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size from the portrait-ordered screen sizes taken in onCreate, then swaps
        // the icon so it points at the other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshPortraitScreen(screenWidth);
            imgFull.setImageResource(R.mipmap.fullscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshLandscapeScreen();
            imgFull.setImageResource(R.mipmap.samllscreen);
        }

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives
     * 27.5+0.5, which truncates to 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The field starts at 0, so the first resume seeks to the start. After a restore it
        // becomes -1, so later resumes don't seek unless onPause saved a new position.
        if (intPositionWhenPause >= 0){
            videoView.seekTo(intPositionWhenPause);//从暂停位置开始播放
            intPositionWhenPause = -1;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A video that is not playing at pause time saves no position, so the next resume does not
        // seek.
        if (videoView.isPlaying()){
            intPositionWhenPause = videoView.getCurrentPosition();//记录当前播放位置
            videoView.stopPlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键处理点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: in landscape it only returns to portrait, in portrait it
            // closes the activity, and in any other orientation it does nothing.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
