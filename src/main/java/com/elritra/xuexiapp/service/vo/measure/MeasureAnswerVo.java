/*
 * Response wrapper whose data field holds a list of MeasureAnswer beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.measure;

import com.elritra.xuexiapp.service.entity.measure.MeasureAnswer;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class MeasureAnswerVo extends BaseVo {
    private List<MeasureAnswer> data;

    public List<MeasureAnswer> getData() {
        return data;
    }
}
