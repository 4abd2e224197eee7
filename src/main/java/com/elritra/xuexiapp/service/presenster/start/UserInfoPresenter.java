/*
 * Passes the caller's parameter map to manager.getUserInfo and hands what it returns to the
 * inherited request, with results typed as UserInfo.
 */
package com.elritra.xuexiapp.service.presenster.start;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class UserInfoPresenter extends BasePresenter<UserInfo> {
    public UserInfoPresenter(Context context) {
    }

    public void getUserInfo(Map<String, Object> params) {
        request(manager.getUserInfo(params));
    }
}
