/*
 * Runs the first step of account recovery: the user gets a code texted to a phone number, then
 * submits number and code for checking, and on success this screen is replaced by NewPswFragment
 * carrying that number. Both requests go straight to DataManager with anonymous Observers rather
 * than a presenter, and each result is shown as a toast. The countdown on the get-code label is
 * built in initView and cancelled in onDestroyView.
 */
package com.elritra.xuexiapp.ui.fragment.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.TimeCountUtil;
import com.elritra.xuexiapp.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class ZhaohuiFragment extends BaseToolBarFragment {
    Button btSubmit;
    EditText edtPhone;
    EditText edtVerify;
    TextView tvGetVerify;
    ImageView imgBack;
    TimeCountUtil mTimeCountUtil;
    /**
     * Last number tapped for a code; the submit path reads the field again rather than this value.
     */
    String phone;
    /**
     * Holds the fragment itself because inside the anonymous Observer this refers to the observer,
     * and FragmentUtil.switchContent needs the fragment being replaced.
     */
    Fragment mFragment;

    @Override
    public View initView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_start_verify, null);
        mFragment =this;
        edtPhone = (EditText) view.findViewById(R.id.edt_phone);
        edtVerify = (EditText) view.findViewById(R.id.edt_verify);
        tvGetVerify = (TextView) view.findViewById(R.id.tv_getVerify);
        tvGetVerify.setOnClickListener(this);
        imgBack = (ImageView)view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        btSubmit = (Button) view.findViewById(R.id.bt_next);
        btSubmit.setOnClickListener(this);
        // A fresh timer per view; it is started only after the server accepts a code request and
        // cancelled with the view.
        mTimeCountUtil = new TimeCountUtil(tvGetVerify,60000,1000);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static ZhaohuiFragment newInstance(){
        ZhaohuiFragment fragment = new ZhaohuiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title","账号找回");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimeCountUtil.cancel();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_back:
                // Popping the back stack returns to whatever screen added this one.
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_getVerify:
                phone = edtPhone.getText().toString();
                // Numbers Util rejects are stopped here with a short toast and never sent.
                if(!Util.isChinaPhoneLegal(phone)){
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    DataManager.getInstance()
                            .getVerificationCode(map, new Observer<BaseVo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(mContext, "发送验证码失败", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(BaseVo baseVo) {
                                    // Null-safe comparison: a missing code counts as failure and
                                    // the server message is shown.
                                    if(TextUtils.equals(baseVo.getCode(),Constans.CODE_SUCCESS)){
                                        mTimeCountUtil.start();
                                    }else{
                                        Toast.makeText(mContext,baseVo.getMsg(),Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
                break;
            case R.id.bt_next:
                // Number and code go to the server exactly as typed, and its reply alone decides
                // whether the user moves on.
                Map<String,Object> map = new HashMap<>();
                // Declared final so the anonymous Observer can capture it; it shadows the phone
                // field.
                final String phone = edtPhone.getText().toString();
                String verify = edtVerify.getText().toString();
                map.put("phone",phone);
                map.put("code",verify);
                DataManager.getInstance().cheakVerificationCode(map, new Observer<BaseVo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error reported to the observer ends here with a fixed toast, and the
                        // screen stays as it is.
                        Toast.makeText(mContext, "验证失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(BaseVo baseVo) {
                        if(TextUtils.equals(baseVo.getCode(),Constans.CODE_SUCCESS)){
                            // The success message is toasted before the swap, so it stays visible
                            // over the next screen.
                            Toast.makeText(mContext,baseVo.getMsg(),Toast.LENGTH_LONG).show();
                            // The number checked by this request is passed on, even if "get code"
                            // was tapped with another one meanwhile.
                            Fragment fragment = NewPswFragment.newInstance(phone);
                            FragmentUtil.switchContent(getFragmentManager(),mFragment,fragment);
                        }else{
                            Toast.makeText(mContext,baseVo.getMsg(),Toast.LENGTH_LONG).show();
                        }


                    }
                });

                break;

        }
    }

}
