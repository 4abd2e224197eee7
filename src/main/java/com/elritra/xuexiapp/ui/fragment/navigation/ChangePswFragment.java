/*
 * Lets the user change their login password and reports the outcome with toasts. initView wires
 * the two input fields and the confirm button, and attaches an anonymous UpdateView to an
 * UpdateInfoPresenter. onClick validates the input and sends the update through that presenter,
 * whose reply comes back to the view callback. The oldPsw and newPsw fields are shared between the
 * click handler and the callback, so the password saved locally on success is whatever the
 * new-password field held at the last click that passed validation. The presenter is started and
 * attached in initView and stopped in onDestroyView.
 */
package com.elritra.xuexiapp.ui.fragment.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.service.entity.UpdateInfo;
import com.elritra.xuexiapp.service.presenster.start.UpdateInfoPresenter;
import com.elritra.xuexiapp.service.view.start.UpdateView;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePswFragment extends BaseToolBarFragment {
    EditText edtOldPsw;
    EditText edtNewPsw;
    Button btConfirm;
    String oldPsw, newPsw;

    private UpdateInfoPresenter mUpdateInfoPresenter = new UpdateInfoPresenter(mContext);
    /**
     * Receives the presenter's reply: a success code stores newPsw as the saved login password,
     * and any other code shows the server's own message instead.
     */
    private UpdateView mUpdateView = new UpdateView() {
        @Override
        public void onSuccess(UpdateInfo updateInfo) {
            // "I021000" is the server's success code
            if (TextUtils.equals(Constans.CODE_SUCCESS, updateInfo.getCode())) {
                Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_LONG).show();
                // Keeps the locally stored password in step with the server, so later logins that
                // read it use the new value.
                SharedPreferedUtils.saveLoginPasswd(mContext, newPsw);
            } else {
                Toast.makeText(mContext, updateInfo.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String msg) {
            // The presenter's error text is not shown; a fixed failure message is used for every
            // error.
            Toast.makeText(mContext, "密码修改失败", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_navigation_changepsw,null);
        edtOldPsw = (EditText) view.findViewById(R.id.edt_change_password);
        edtNewPsw = (EditText) view.findViewById(R.id.edt_change_password2);
        btConfirm = (Button) view.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        // Started and attached once per view creation; onDestroyView stops the same presenter.
        mUpdateInfoPresenter.onCreate();
        mUpdateInfoPresenter.attachView(mUpdateView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUpdateInfoPresenter.onStop();
    }

    /**
     * Builds the fragment with a "title" string argument; creating it through this method rather
     * than the constructor ensures the argument is set.
     */
    public static ChangePswFragment newInstance(){
        ChangePswFragment changePsw=new ChangePswFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title", "修改密码");
        changePsw.setArguments(bundle);
        return changePsw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // Both values are kept in fields rather than locals so that onSuccess can later
                // save newPsw.
                oldPsw = edtOldPsw.getText().toString();
                newPsw = edtNewPsw.getText().toString();
                // An empty old or new field stops here, before any request is sent.
                if (TextUtils.isEmpty(oldPsw) || TextUtils.isEmpty(newPsw)) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // The exact, case-sensitive comparison rejects "abc" followed by "abc" but accepts
                // "abc" followed by "ABC".
                if (TextUtils.equals(oldPsw, newPsw)) {
                    Toast.makeText(mContext, "和密码一样", Toast.LENGTH_LONG).show();
                    return;
                }
                // The request carries the stored login id, the new and old passwords and the user
                // type; updateInfo sends it, and the result arrives in mUpdateView.
                int userId = SharedPreferedUtils.getLoginId(mContext);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("id", userId);
                    params.put("password", newPsw);
                    params.put("oldPassword", oldPsw);
                    params.put("type", Constans.USERTYPE);
                    mUpdateInfoPresenter.updateInfo(params);
        }
    }
}
