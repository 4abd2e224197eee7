/*
 * Response wrapper whose data field holds a single UnitInfo beside the inherited code and message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.UnitInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class UnitInfoVo extends BaseVo {
    private UnitInfo data;

    public UnitInfo getData() {
        return data;
    }
}
