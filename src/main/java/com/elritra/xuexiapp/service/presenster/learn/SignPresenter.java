/*
 * Presenter that fetches the user's clock-on list and hands the SignInfo to the attached view's
 * onSuccess.
 */
package com.elritra.xuexiapp.service.presenster.learn;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.learn.SignInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class SignPresenter extends BasePresenter<SignInfo> {
    /**
     * The context is not kept; onCreate must run before getUserClockOnList, since it sets manager.
     */
    public SignPresenter(Context context) {
    }

    public void getUserClockOnList(Map<String, Object> params) {
        request(manager.getUserClockOnList(params));
    }
}
