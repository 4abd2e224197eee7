/*
 * Builds a custom result dialog that shows two messages and a confirm button. The dialog's width
 * is 85% of the screen's. builder() must be called first, because it inflates the layout and
 * creates the Dialog that every setter and show() then use. Each setter returns this so calls can
 * be chained.
 */
package com.elritra.xuexiapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritra.xuexiapp.R;

public class MeasureResultDialog {
    private Context          context;
    private Dialog           dialog;
    private LinearLayout     lLayout_bg;
    private TextView         tvRight, tvError;
    private Button           btnConfirm;
    private Display          display;

    /**
     * The display is captured here only so builder() can size the dialog from its width.
     */
    public MeasureResultDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public MeasureResultDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_measure_result, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.layout_bg);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvError = (TextView) view.findViewById(R.id.tv_error);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Touching outside does not close the dialog; setCancelable separately controls whether
        // the back key does.
        dialog.setCanceledOnTouchOutside(false);


        return this;
    }

    /**
     * Like the other setters, this works only after builder(), since the views are null until it
     * runs.
     */
    public MeasureResultDialog setRightMsg(String msg) {
        tvRight.setText(msg);
        return this;
    }

    public MeasureResultDialog setErrorMsg(String msg) {
        tvError.setText(msg);
        return this;
    }

    public MeasureResultDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MeasureResultDialog setPositiveButton(final View.OnClickListener listener) {
        // The given listener runs first and the dialog is dismissed afterwards, so the listener
        // must not be null.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
