/*
 * Response wrapper whose data field holds a list of CommonInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.homeschool;

import com.elritra.xuexiapp.service.entity.homeschool.CommonInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class CommonInfoVo extends BaseVo {
    private List<CommonInfo> data;

    public List<CommonInfo> getData() {
        return data;
    }
}
