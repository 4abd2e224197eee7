/*
 * setMeasure only stores the size and requests no layout, so the new size applies at the next
 * measure pass.
 */
package com.elritra.xuexiapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures to the size given by setMeasure, once set.
 */
public class CustomerVideoView extends VideoView {
    private int mWidth;
    private int mHeight;

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive; with either at zero, as before any setMeasure call, the
        // platform's own measuring applies, so setMeasure(640, 0) keeps default sizing.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
