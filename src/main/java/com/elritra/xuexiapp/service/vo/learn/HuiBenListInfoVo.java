/*
 * Response wrapper whose data field holds a list of HuibenListInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class HuiBenListInfoVo extends BaseVo {
    private List<HuibenListInfo> data;

    public List<HuibenListInfo> getData() {
        return data;
    }
}
