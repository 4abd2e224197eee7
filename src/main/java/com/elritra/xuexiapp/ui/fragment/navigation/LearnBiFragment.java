/*
 * Shows the user's learning-coin balance as recharge-earned coins, task-earned coins and their
 * sum, read from the signed-in user info that ZJApplication holds. initView must run before
 * initData, because initData uses the application reference and the text views that initView sets
 * up. Two buttons navigate into the R.id.main container: one opens SignFragment and the other
 * opens RechargeFragment. onUpDateUbEvent re-reads the balances when an UpDateUbEvent is posted,
 * as RechargeFragment does after it refreshes user info following a payment.
 */
package com.elritra.xuexiapp.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.event.main.UpDateUbEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.ui.fragment.learn.SignFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LearnBiFragment extends BaseToolBarFragment {

    TextView tvUbiRecharge;
    TextView tvUbiRenwu;
    TextView tvUbiTotal;
    private UserInfo mUserInfo;
    private ZJApplication zjApplication;


    @Override
    public View initView(LayoutInflater inflater) {
        // Cached here because both initData and the event handler read the user info through it.
        zjApplication=(ZJApplication) getActivity().getApplication();
        View view=inflater.inflate(R.layout.fragment_navigation_learnbi,null);
        tvUbiTotal = (TextView) view.findViewById(R.id.tv_ubi_total);
        tvUbiRecharge = (TextView) view.findViewById(R.id.tv_ubi_recharge);
        tvUbiRenwu = (TextView) view.findViewById(R.id.tv_ubi_renwu);
        ((Button)view.findViewById(R.id.bt_getUbi)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.bt_recharge)).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With 30 recharge coins and 12 task coins, the screen shows 30, 12 and a total of 42;
        // with no user info, all three show 0.
        mUserInfo=zjApplication.getUSignInfo();
        if(mUserInfo!=null){
            int rechargeUbi= mUserInfo.getData().getUmoneyPayGet();
            int taskUbi=mUserInfo.getData().getUmoneyMissionGet();
            tvUbiRecharge.setText(String.valueOf(rechargeUbi));
            tvUbiRenwu.setText(String.valueOf(taskUbi));
            tvUbiTotal.setText(String.valueOf(rechargeUbi+taskUbi));
        }else{
            tvUbiRecharge.setText(String.valueOf(0));
            tvUbiRenwu.setText(String.valueOf(0));
            tvUbiTotal.setText(String.valueOf(0));
        }


    }

    public static LearnBiFragment newInstance(){
        LearnBiFragment learnBiFragment=new LearnBiFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title", "我的学习币");
        learnBiFragment.setArguments(bundle);
        return learnBiFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_getUbi:
                FragmentManager manager = getFragmentManager();
                // The class name is used as the fragment tag, so an existing SignFragment instance
                // is found and reused instead of a second one being created.
                String tag = SignFragment.class.getName();
                SignFragment signFragment= (SignFragment) manager.findFragmentByTag(tag);
                if(signFragment==null){
                    signFragment = SignFragment.newInstance();
                }
                // Pops any earlier back-stack entry recorded under this class's name, inclusive,
                // before a new one is added, so repeated taps do not pile up duplicate entries.
                manager.popBackStackImmediate(LearnBiFragment.class.getName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction=manager.beginTransaction();
                // An unadded SignFragment is added to R.id.main under its tag; an added one is
                // only shown. Either way this fragment is hidden, and the transaction is recorded
                // under this class's name, so Back reverses it.
                if (!signFragment.isAdded()){
                    transaction.hide(this).
                            add(R.id.main,signFragment,tag).
                            addToBackStack(LearnBiFragment.class.getName()).
                            commit();
                }else {
                    transaction.hide(this).
                            show(signFragment).
                            addToBackStack(LearnBiFragment.class.getName()).
                            commit();
                }

                break;
            case R.id.bt_recharge:
                FragmentManager fragmentManager = getFragmentManager();
                // A RechargeFragment found by its class-name tag is reused; otherwise a new one is
                // built. The switch itself is handed to FragmentUtil.switchContent with the
                // R.id.main container.
                String tag_recharge = RechargeFragment.class.getName();
                RechargeFragment rechargeFragment= (RechargeFragment) fragmentManager.findFragmentByTag(tag_recharge);
                if(rechargeFragment==null){
                    rechargeFragment = RechargeFragment.newInstance();
                }
                FragmentUtil.switchContent(this, rechargeFragment,
                        tag_recharge, fragmentManager.beginTransaction(), R.id.main);
                break;
        }
    }

    /**
     * Delivered on the main thread because it sets TextViews. It recomputes the same three values
     * as initData, from the user info the application holds at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDateUbEvent(UpDateUbEvent event) {
        UserInfo uSignInfo=zjApplication.getUSignInfo();
            int rechargeUbi= uSignInfo.getData().getUmoneyPayGet();
            int taskUbi=uSignInfo.getData().getUmoneyMissionGet();
            tvUbiRecharge.setText(String.valueOf(rechargeUbi));
            tvUbiRenwu.setText(String.valueOf(taskUbi));
            tvUbiTotal.setText(String.valueOf(rechargeUbi+taskUbi));
    }
}
