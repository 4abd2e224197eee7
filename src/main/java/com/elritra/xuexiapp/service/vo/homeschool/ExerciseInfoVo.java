/*
 * Response wrapper whose data field holds a list of ExerciseInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.homeschool;

import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class ExerciseInfoVo extends BaseVo {
    private List<ExerciseInfo> data;

    public List<ExerciseInfo> getData() {
        return data;
    }
}
