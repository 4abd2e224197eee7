/*
 * Passes the caller's parameter map to manager.getPayPage and hands what it returns to the
 * inherited request, with results typed as RechargeInfo.
 */
package com.elritra.xuexiapp.service.presenster.start;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.RechargeInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class RechargeInfoPresenter extends BasePresenter<RechargeInfo> {
    public RechargeInfoPresenter(Context context) {
    }

    public void getPayPage(Map<String, Object> params) {
        request(manager.getPayPage(params));
    }
}
