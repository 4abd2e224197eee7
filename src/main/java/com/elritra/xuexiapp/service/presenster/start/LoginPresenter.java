/*
 * Passes the caller's login parameters to manager.login and hands what it returns to the inherited
 * request, with results typed as LoginInfo.
 */
package com.elritra.xuexiapp.service.presenster.start;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.LoginInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginInfo> {
    public LoginPresenter(Context context) {
    }

    public void login(Map<String, Object> params) {
        request(manager.login(params));
    }
}
