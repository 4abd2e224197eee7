/*
 * Sets a new password for the phone number carried in the arguments. The complete button checks
 * the length, sends phone and password to DataManager.editPasswordByPhone and, on a success code,
 * stores them as the saved login. It then switches to a fresh LoginFragment, whose initData reads
 * them back into its inputs. The back image pops the back stack.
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
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class NewPswFragment extends BaseToolBarFragment {
    EditText edtPsw;
    Button btComplete;
    ImageView imgBack;
    /**
     * Holds this fragment so the anonymous Observer can pass it to FragmentUtil.switchContent,
     * where "this" would mean the Observer.
     */
    Fragment mFragment;
    String phone;
    String password;
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_start_newpsw,null);
        mFragment = this;
        edtPsw = (EditText)view.findViewById(R.id.edt_psw);
        btComplete = (Button)view.findViewById(R.id.bt_complete);
        btComplete.setOnClickListener(this);
        imgBack = (ImageView)view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        // The phone number comes only from the arguments written by newInstance.
        phone = getArguments().getString("phone");
    }

    public static NewPswFragment newInstance(String phone) {
        NewPswFragment newPswFragment = new NewPswFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        bundle.putString("title",  "账号找回");
        newPswFragment.setArguments(bundle);
        return newPswFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_complete:
                password = edtPsw.getText().toString();
                // Greater than 5 means at least six characters: "abcde" is rejected with a toast,
                // while "abcdef" is sent.
                if(password.length() > 5){
                    Map<String,Object> params = new HashMap<String,Object>();
                    params.put("phone",phone);
                    params.put("password",password);
                    DataManager.getInstance().editPasswordByPhone(params, new Observer<BaseVo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows a fixed long toast, while any reply shows the
                            // server's own message whatever its code.
                            Toast.makeText(mContext, "密码修改失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(BaseVo baseVo) {

                            if(TextUtils.equals(baseVo.getCode(),Constans.CODE_SUCCESS)){
                                Toast.makeText(mContext, baseVo.getMsg(), Toast.LENGTH_LONG).show();
                                // The phone and password are saved before the switch so that
                                // LoginFragment.initData can prefill them.
                                SharedPreferedUtils.saveLoginUserId(mContext,phone);
                                SharedPreferedUtils.saveLoginPasswd(mContext,password);


                                LoginFragment loginFragment = LoginFragment.newInstance();
                                FragmentUtil.switchContent(getFragmentManager(),mFragment,loginFragment);

                            }else{
                                Toast.makeText(mContext, baseVo.getMsg(), Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }else{
                    Toast.makeText(mContext, "密码太短", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_back:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
