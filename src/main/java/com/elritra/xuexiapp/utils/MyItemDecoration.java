/*
 * Gives every RecyclerView item, the last included, a bottom gap of space pixels; RecyclerView
 * zeroes outRect before asking, so the other sides stay 0.
 */
package com.elritra.xuexiapp.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space below every item.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public MyItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
