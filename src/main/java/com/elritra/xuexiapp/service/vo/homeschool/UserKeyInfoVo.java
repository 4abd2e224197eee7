/*
 * Response wrapper whose data field holds a list of UserKeyInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.homeschool;

import com.elritra.xuexiapp.service.entity.homeschool.UserKeyInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class UserKeyInfoVo extends BaseVo {
    private List<UserKeyInfo> data;

    public List<UserKeyInfo> getData() {
        return data;
    }
}
