/*
 * Passes the caller's parameter map to manager.updateInfo and hands what it returns to the
 * inherited request, with results typed as UpdateInfo.
 */
package com.elritra.xuexiapp.service.presenster.start;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.UpdateInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class UpdateInfoPresenter extends BasePresenter<UpdateInfo> {
    public UpdateInfoPresenter(Context context) {
    }

    public void updateInfo(Map<String, Object> params) {
        request(manager.updateInfo(params));
    }
}
