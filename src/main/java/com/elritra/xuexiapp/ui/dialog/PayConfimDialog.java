/*
 * A payment confirmation dialog with two action buttons and labels for a good's name and price.
 * Every constructor calls initView. initView inflates dialog_payconfim, registers this dialog as
 * its own click, show and dismiss listener, and keeps the two labels. Button clicks are routed by
 * view id to an optional onPayConfimListener. The setters return this so calls can be chained.
 */
package com.elritra.xuexiapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elritra.xuexiapp.R;

public class PayConfimDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private static final String TAG = "PayConfimDialog";
    /**
     * Null until setOnPayConfimListener is called; clicks made before then do nothing.
     */
    private onPayConfimListener onPayConfimListener;
    private TextView mTipGoodName;
    private TextView mTipPrice;

    public PayConfimDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public PayConfimDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected PayConfimDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_payconfim, null);
        setContentView(view);
        // The show and dismiss callbacks only write log lines.
        setOnDismissListener(this);
        setOnShowListener(this);

        mTipGoodName = view.findViewById(R.id.id_dialog_goodname);
        mTipPrice = view.findViewById(R.id.id_dialog_goodprice);

        // Both buttons share this one click listener, and onClick tells them apart by view id.
        view.findViewById(R.id.id_dialog_kaitong).setOnClickListener(this);
        view.findViewById(R.id.id_dialog_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two buttons matches no case and is ignored.
        switch (view.getId()) {
            case R.id.id_dialog_kaitong:
                if (onPayConfimListener != null) {
                    onPayConfimListener.onKaiTongVipClick();
                }
                break;
            case R.id.id_dialog_buy:
                if (onPayConfimListener != null) {
                    onPayConfimListener.onBuyGoodClick();
                }
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "onDismiss() called with: dialog = [" + dialog + "]");
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Log.d(TAG, "onShow() called with: dialog = [" + dialog + "]");
    }

    /**
     * The field is read at each click, so the listener can be set before or after the dialog is
     * shown.
     */
    public PayConfimDialog setOnPayConfimListener(PayConfimDialog.onPayConfimListener onPayConfimListener) {
        this.onPayConfimListener = onPayConfimListener;
        return this;
    }

    /**
     * A click on id_dialog_kaitong maps to onKaiTongVipClick, and a click on id_dialog_buy maps to
     * onBuyGoodClick.
     */
    public interface onPayConfimListener {
        void onKaiTongVipClick();

        void onBuyGoodClick();
    }

    public PayConfimDialog setTipGoodName(String tipGoodName) {
        // The label is found in initView, so it is null only if the layout lacks
        // id_dialog_goodname.
        if (mTipGoodName != null) {
            mTipGoodName.setText(tipGoodName);
        }
        return this;
    }

    public PayConfimDialog setTipText(String tipText) {
        return this;
    }

    public PayConfimDialog setTipGoodPrice(int price) {
        if (mTipPrice != null){
            // The price appears as a bare integer, so 1999 shows as "1999" with no currency or
            // decimal formatting.
            mTipPrice.setText(String.valueOf(price));
        }
        return this;
    }
}
