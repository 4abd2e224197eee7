/*
 * Base for the app's fragments: onCreateView builds the view through the abstract initView, then
 * runs initData, and the context is kept from onAttach. Each instance is on the default EventBus
 * from onCreate to onDestroy, and the empty BaseEvent handler gives every subclass at least one
 * @Subscribe method, which EventBus needs for register to succeed.
 */
package com.elritra.xuexiapp.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritra.xuexiapp.event.main.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so hidden fragments still get their events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initData, so subclasses may use the views they found when loading
        // data.
        view = initView(inflater);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(BaseEvent event) {

    }
}
