/*
 * Response wrapper whose data field holds a list of DonhuaInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class DonhuaInfoVo extends BaseVo {
    private List<DonhuaInfo> data;

    public List<DonhuaInfo> getData() {
        return data;
    }
}
