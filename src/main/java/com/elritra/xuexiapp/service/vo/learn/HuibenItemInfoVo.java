/*
 * Response wrapper whose data field holds a single HuibenItemInfo, not a list, beside code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.learn.HuibenItemInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class HuibenItemInfoVo extends BaseVo {
    private HuibenItemInfo data;

    public HuibenItemInfo getData() {
        return data;
    }
}
