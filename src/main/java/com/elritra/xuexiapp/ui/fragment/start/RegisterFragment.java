/*
 * Drives the sign-up screen: initView binds the phone, password and code fields and routes every
 * click to onClick, which either pops back, asks DataManager to text a verification code, or hands
 * the three fields to RegisterPresenter. The presenter reports back through the anonymous
 * RegisterView, which on a success code posts a RegisterEvent over EventBus and leaves the screen.
 * The presenter is started and given its view in initView and stopped in onDestroy, while the code
 * countdown lives only as long as the view.
 */
package com.elritra.xuexiapp.ui.fragment.start;

import android.os.Bundle;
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
import com.elritra.xuexiapp.event.login.RegisterEvent;
import com.elritra.xuexiapp.service.entity.RegisterInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.start.RegisterPresenter;
import com.elritra.xuexiapp.service.view.start.RegisterView;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.TimeCountUtil;
import com.elritra.xuexiapp.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class RegisterFragment extends BaseToolBarFragment {
    EditText edtRegisterUser;
    EditText edtRegisterPassword;
    EditText edtVerify;
    Button btRegister;
    TextView tvGetVerify;
    ImageView imgBack;
    TextView tvBackLogin;

    /**
     * Copies of the field text taken on each Register tap; they stay set after the request is sent
     * so the success callback can read them.
     */
    String registerUser;
    String registerPassword;
    String verify;

    /**
     * Drives the get-code label; created per view in initView, started only after the server
     * accepts a code request, and cancelled in onDestroyView.
     */
    TimeCountUtil mTimeCountUtil;
    private RegisterPresenter mRegisterPresenter = new RegisterPresenter(mContext);

    /**
     * Receives the presenter's result; onError gets a ready message string, which is shown as is.
     */
    private RegisterView mRegisterView = new RegisterView() {

        @Override
        public void onSuccess(RegisterInfo vo) {
            // TextUtils.equals is null-safe: a null code compared with a non-null success constant
            // is unequal and falls into the else branch, which shows the server's message.
            if (TextUtils.equals(vo.getCode(), Constans.CODE_SUCCESS)) {
                Toast.makeText(mContext, vo.getMsg(), Toast.LENGTH_SHORT).show();
                RegisterEvent event = new RegisterEvent();
                // These are the values captured when Register was tapped, not the current field
                // text; a later tap on "get code" leaves them as they are.
                event.setUserId(registerUser);
                event.setPassword(registerPassword);
                EventBus.getDefault().post(event);
                // The event goes out before the back stack is popped.
                getFragmentManager().popBackStack();
            } else {
                Toast.makeText(mContext, vo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    public View initView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_start_register11, null);
        edtRegisterUser = (EditText) view.findViewById(R.id.edt_register_user);
        edtRegisterPassword = (EditText) view.findViewById(R.id.edt_register_password);
        edtVerify = (EditText) view.findViewById(R.id.edt_verify);
        btRegister = (Button) view.findViewById(R.id.bt_register);
        tvGetVerify = (TextView) view.findViewById(R.id.tv_getVerify);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        tvBackLogin = (TextView) view.findViewById(R.id.tv_backLogin);
        tvGetVerify.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvBackLogin.setOnClickListener(this);
        btRegister.setOnClickListener(this);

        // onCreate comes before attachView, and the pair is undone only by onStop in onDestroy,
        // not when the view is destroyed.
        mRegisterPresenter.onCreate();
        mRegisterPresenter.attachView(mRegisterView);
        mTimeCountUtil = new TimeCountUtil(tvGetVerify, 60000, 1000);
        return view;

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", "用户注册");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimeCountUtil.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRegisterPresenter.onStop();
    }

    @Override
    public void onClick(View v) {
        // Both back controls share one case; clicks from any other view pass through the switch
        // untouched.
        switch (v.getId()) {
            case R.id.tv_backLogin:
            case R.id.img_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_getVerify:
                String phone = edtRegisterUser.getText().toString();
                // The number is checked locally first, so only a number Util accepts reaches the
                // network; otherwise a short toast asks for a valid number.
                if (Util.isChinaPhoneLegal(phone)) {
                    Map<String, Object> map = new HashMap<>(); //用 HashMap 对象保存查询参数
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
                                    if (TextUtils.equals(baseVo.getCode(), Constans.CODE_SUCCESS)) {
                                        // The countdown starts only on a success code, so a
                                        // rejected or failed request leaves it idle for another
                                        // try.
                                        mTimeCountUtil.start();
                                    } else {
                                        Toast.makeText(mContext, baseVo.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_register:
                registerUser = edtRegisterUser.getText().toString();
                registerPassword = edtRegisterPassword.getText().toString();
                verify = edtVerify.getText().toString();

                // getText().toString() never returns null, so isEmpty here only catches blank
                // fields; a value made of spaces passes and is sent.
                if (TextUtils.isEmpty(registerUser) || TextUtils.isEmpty(registerPassword) || TextUtils.isEmpty(verify)) {
                    Toast.makeText(mContext, "账号，密码或验证码为空", Toast.LENGTH_LONG).show();
                } else {
                    Map<String, Object> map = new HashMap<>(); //用 HashMap 对象保存查询参数
                    map.put("phone", registerUser);
                    map.put("password", registerPassword);
                    map.put("code", verify);
                    // The phone field doubles as the account name: it is sent under the phone key.
                    mRegisterPresenter.register(map);
                }

                break;
        }
    }

}
