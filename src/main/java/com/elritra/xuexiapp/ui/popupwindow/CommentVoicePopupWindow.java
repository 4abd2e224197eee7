/*
 * Shows a popup with one record button that toggles between two states: the first tap starts a
 * VoiceRecordManager and shows the running length, the second stops it, reports the file and
 * length to the listener and dismisses. Touch-ups above the panel also dismiss it, and onDismiss
 * stops any recording, so closing the popup by either route does not leave the recorder running.
 */
package com.elritra.xuexiapp.ui.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.utils.VoiceRecordManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CommentVoicePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private static final String TAG = "CommentVoicePopupWindow";

    private Context mContext;
    private VoiceRecordManager mVoiceManager;
    private View mView;
    private OnRecordCompleteListener mCompleteListener;

    private static final int RECORD_STATUS_NORMAL = 0;
    private static final int RECORD_STATUS_RECORD = 1;
    /**
     * Moves from NORMAL to RECORD once and never back; the popup is dismissed instead of returning
     * to NORMAL.
     */
    private int mCurrentStatus = RECORD_STATUS_NORMAL; //默认为初始状态

    public CommentVoicePopupWindow(Activity context, OnRecordCompleteListener completeListener) {
        super(context);
        this.mContext = context;
        this.mCompleteListener = completeListener;
        Init();
    }

    private void Init() {
        setOnDismissListener(this);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pop_commentvoice, null);

        final TextView recordTipView = (TextView)mView.findViewById(R.id.id_record_tip);
        final TextView recordTipTimeView = (TextView)mView.findViewById(R.id.id_record_tip_time);
        final AppCompatImageView recordView = (AppCompatImageView) mView.findViewById(R.id.record);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentStatus == RECORD_STATUS_NORMAL) {
                    mCurrentStatus = RECORD_STATUS_RECORD;
                    recordView.setImageResource(R.drawable.record_record);
                    recordTipView.setText("点我结束录音");
                    // startRecord returns a VoiceRecordManager, which is kept for the stop tap and
                    // for onDismiss.
                    mVoiceManager = new VoiceRecordManager().startRecord(new VoiceRecordManager.OnRecordTimeChangeListener() {
                        @Override public void onRecordTimeChange(final long audioLengthMill) {
                            // The time callback may come off the UI thread; posting to the view
                            // runs the text update on the thread that owns it.
                            v.post(new Runnable() {
                                @Override public void run() {

                                    SimpleDateFormat time = new SimpleDateFormat("mm:ss");
                                    // Formatting a duration as a date needs UTC, or a zone with a
                                    // half-hour offset would shift the minutes; 75000 ms gives
                                    // 01:15, and hours are dropped, so 3661000 ms shows 01:01.
                                    time.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                                    String audioLengthStr = time.format(audioLengthMill);
                                    recordTipTimeView.setText(audioLengthStr);
                                }
                            });

                        }
                    });


                } else {
                    // The file and length are read only after stopRecord; dismiss() then runs
                    // onDismiss, which calls stopRecord a second time on the same manager.
                    mVoiceManager.stopRecord();
                    if (mCompleteListener != null) {
                        mCompleteListener.onRecordComplete(mVoiceManager.getRecordFile(),mVoiceManager.getRecordTimeMill());
                    }
                    dismiss();
                }
            }
        });


        // 设置弹出窗体的View
        this.setContentView(mView);
        //设置动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown; the transparent drawable gives it a
        // background without showing one.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch-up whose y lies above the top of ll_pop dismisses, e.g. y 120 against a
                // top of 300; touches at or below it, and all other actions, do nothing here.
                int height = mView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, so none passes
                // further.
                return true;
            }
        });
    }

    @Override
    public void onDismiss() {
        Log.d(TAG, "onDismiss() called");
        // Null until the first record tap, so dismissing before recording starts skips the stop.
        if (mVoiceManager != null) {
            mVoiceManager.stopRecord();
        }
    }

    public interface OnRecordCompleteListener {
        void onRecordComplete(File recordFile, long recordTimeMill);
    }
}
