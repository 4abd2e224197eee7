/*
 * Full-width popup whose two action buttons run the caller's listeners while the cancel button
 * dismisses it; the caller shows the popup and decides what the actions do.
 */
package com.elritra.xuexiapp.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elritra.xuexiapp.R;

/**
 * Bottom popup offering the album, the camera, or cancel.
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity context, View.OnClickListener selectPhoto, View.OnClickListener takePhoto) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        // The caller's listeners are attached as they are; this class dismisses only on cancel,
        // not after these two buttons.
        view.findViewById(R.id.bt_select_photo).setOnClickListener(selectPhoto);
        view.findViewById(R.id.bt_take_photo).setOnClickListener(takePhoto);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setAnimationStyle(R.style.popwindow_anim_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the back key reaches the popup; the transparent background drawable lets a
        // tap outside dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
