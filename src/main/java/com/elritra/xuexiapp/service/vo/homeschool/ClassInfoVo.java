/*
 * Response wrapper whose data field holds a list of ClassInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.homeschool;

import com.elritra.xuexiapp.service.entity.ClassInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class ClassInfoVo extends BaseVo {
    private List<ClassInfo> data;

    public List<ClassInfo> getData() {
        return data;
    }
}
