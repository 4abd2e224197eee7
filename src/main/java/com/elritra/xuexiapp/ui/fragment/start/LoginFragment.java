/*
 * Signs the user in. The login button sends the typed account and password through LoginPresenter,
 * and a successful reply saves the credentials and user id and triggers a UserInfoPresenter
 * lookup. The lookup's reply fills Constans and the application object before the hosting activity
 * is finished. The two presenters report back through the LoginView and UserInfoView fields, which
 * are attached in initView and stopped in onDestroy. Saved credentials prefill the inputs in
 * initData, and a RegisterEvent overwrites them with newly registered ones.
 */
package com.elritra.xuexiapp.ui.fragment.start;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.login.RegisterEvent;
import com.elritra.xuexiapp.service.entity.LoginInfo;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.presenster.start.LoginPresenter;
import com.elritra.xuexiapp.service.presenster.start.UserInfoPresenter;
import com.elritra.xuexiapp.service.view.start.LoginView;
import com.elritra.xuexiapp.service.view.start.UserInfoView;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseToolBarFragment implements View.OnClickListener{
    private ZJApplication zjApplication;
    String loginUser;
    String loginPsw;
    private LoginPresenter mLoginPresenter = new LoginPresenter(mContext);
    private UserInfoPresenter mUserInfoPresenter = new UserInfoPresenter(mContext);
    EditText edtLoginUser;
    EditText edtLoginPsw;
    /**
     * Only a code equal to Constans.CODE_SUCCESS stores the typed account, the password and the
     * returned id, then chains the user-info request with that id under "id". Any other code shows
     * the server's message and leaves the screen open.
     */
    private LoginView mLoginView = new LoginView() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {

            if(TextUtils.equals(loginInfo.getCode(),Constans.CODE_SUCCESS)){
                Toast.makeText(mContext, "登陆成功", Toast.LENGTH_SHORT).show();
                SharedPreferedUtils.saveLoginUserId(mContext,loginUser);
                SharedPreferedUtils.saveLoginPasswd(mContext,loginPsw);
                int userId = loginInfo.getData().getId();
                SharedPreferedUtils.saveLoginId(mContext,userId);
                Map<String,Object> loginParams = new HashMap<>();
                loginParams.put("id",userId);
                mUserInfoPresenter.getUserInfo(loginParams);
            }else{
                Toast.makeText(mContext, loginInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Finishes the activity whether the lookup succeeds, returns another code or fails, so once
     * login has succeeded the screen closes regardless. Constans.ID, Constans.USERTYPE and the
     * stored UserInfo change only on a success code.
     */
    private UserInfoView mUserInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            if(TextUtils.equals(userInfo.getCode(),Constans.CODE_SUCCESS)){
                Constans.ID = userInfo.getData().getId();
                Constans.USERTYPE = userInfo.getData().getUserType();
                zjApplication.setUserInfo(userInfo);
            }
            ((Activity) mContext).finish();

        }

        @Override
        public void onError(String message) {
            ((Activity) mContext).finish();
        }
    };
    @Override
    public View initView(LayoutInflater inflater) {
        // The application object is cast to ZJApplication because the user-info handler later
        // stores the UserInfo in it.
        zjApplication = (ZJApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_start_login11,null);

        edtLoginUser = (EditText)view.findViewById(R.id.edt_user);
        edtLoginPsw = (EditText)view.findViewById(R.id.edt_password);

        Button btLogin = (Button)view.findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);

        // Each presenter gets onCreate before attachView, and both handlers are attached before
        // the view is returned, so they are in place before any button can be pressed.
        mLoginPresenter.onCreate();
        mLoginPresenter.attachView(mLoginView);

        mUserInfoPresenter.onCreate();
        mUserInfoPresenter.attachView(mUserInfoView);

        TextView tvRegister = (TextView)view.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        TextView tvForget = (TextView)view.findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData(Bundle bundle) {

        // These are the same preference values that a successful login or a password reset writes.
        loginUser = SharedPreferedUtils.getLoginUserId(mContext);
        edtLoginUser.setText(loginUser);
        loginPsw = SharedPreferedUtils.getLoginPasswd(mContext);
        edtLoginPsw.setText(loginPsw);

    }

    /**
     * showBack is set to false in the arguments alongside the title.
     */
    public static LoginFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",  "用户登录");
        bundle.putBoolean("showBack",false);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both presenters that initView created.
        mLoginPresenter.onStop();
        mUserInfoPresenter.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login:
                loginUser = edtLoginUser.getText().toString();
                loginPsw = edtLoginPsw.getText().toString();
                // If either field is empty, a long toast appears and no request is sent. The
                // request also carries a fixed "type" value.
                if (TextUtils.isEmpty(loginUser) || TextUtils.isEmpty(loginPsw)){
                    Toast.makeText(mContext, "账号或密码为空", Toast.LENGTH_LONG).show();
                }else{
                    Map<String,Object> params = new HashMap<String,Object>();
                    params.put("userName",loginUser);
                    params.put("password",loginPsw);
                    params.put("type",1);
                    mLoginPresenter.login(params);

                }

                break;
            case R.id.tv_forget:
                ZhaohuiFragment fragment = ZhaohuiFragment.newInstance();
                // Forgot password and register each replace this fragment through
                // FragmentUtil.switchContent.
                FragmentUtil.switchContent(getFragmentManager(),this,fragment);
                break;
            case R.id.tv_register:
                RegisterFragment registerFragment = RegisterFragment.newInstance();
                FragmentUtil.switchContent(getFragmentManager(),this,registerFragment);
                break;
        }
    }

    /**
     * EventBus delivers RegisterEvent on the main thread, which the EditText updates need. The
     * fields are also updated so that the next login sends the new values even if the inputs are
     * not edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(RegisterEvent registerEvent){

        loginUser = registerEvent.getUserId();
        loginPsw = registerEvent.getPassword();
        edtLoginUser.setText(loginUser);
        edtLoginPsw.setText(loginPsw);

    }

}
