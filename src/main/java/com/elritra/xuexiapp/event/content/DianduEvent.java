/*
 * Mutable carrier for one touch: the touched View, its MotionEvent and an ImageView, each filled
 * through its own setter after the no-argument constructor.
 */
package com.elritra.xuexiapp.event.content;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DianduEvent {
    View view;
    MotionEvent motionEvent;
    /**
     * All three fields start null, so a getter returns null for any setter the poster did not
     * call.
     */
    ImageView imageView;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
