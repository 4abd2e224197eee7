/*
 * Passes the caller's parameter map to manager.userRegistPhone and hands what it returns to the
 * inherited request, with results typed as RegisterInfo.
 */
package com.elritra.xuexiapp.service.presenster.start;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.RegisterInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterInfo> {
    public RegisterPresenter(Context context) {
    }

    public void register(Map<String, Object> params) {
        request(manager.userRegistPhone(params));
    }
}
