/*
 * Presenter that fetches the home index data and hands the parsed IndexInfo to the attached view's
 * onSuccess.
 */
package com.elritra.xuexiapp.service.presenster.learn;

import android.content.Context;

import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.presenster.BasePresenter;

import java.util.Map;

public class IndexPresenter extends BasePresenter<IndexInfo> {
    /**
     * The context is not kept; onCreate must run before getIndexInfo, or manager is null.
     */
    public IndexPresenter(Context context) {
    }

    public void getIndexInfo(Map<String, Object> params) {
        request(manager.getIndexInfo(params));
    }
}
