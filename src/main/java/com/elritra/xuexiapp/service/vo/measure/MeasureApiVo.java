/*
 * Response wrapper whose data field holds a list of MeasureApi beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.measure;

import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class MeasureApiVo extends BaseVo {
    private List<MeasureApi> data;

    public List<MeasureApi> getData() {
        return data;
    }
}
