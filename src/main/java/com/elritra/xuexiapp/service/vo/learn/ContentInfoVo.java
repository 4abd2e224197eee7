/*
 * Response wrapper whose data field holds a list of ContentInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.learn.ContentInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class ContentInfoVo extends BaseVo {
    private List<ContentInfo> data;

    public List<ContentInfo> getData() {
        return data;
    }
}
