/*
 * Presenter that sends a clock-on request and passes the resulting ClickInfo to the attached
 * view's onSuccess.
 */
package com.elritra.xuexiapp.service.presenster.learn;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.learn.ClickInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class ClickPresenter extends BasePresenter<ClickInfo> {
    /**
     * The context is accepted but not kept; manager stays null until onCreate runs.
     */
    public ClickPresenter(Context context) {
    }

    public void clockOn(Map<String, Object> params) {
        request(manager.clockOn(params));
    }
}
