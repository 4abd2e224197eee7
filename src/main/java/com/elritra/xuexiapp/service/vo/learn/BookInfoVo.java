/*
 * Response wrapper whose data field holds a list of BookInfo beside the inherited code and
 * message.
 */
package com.elritra.xuexiapp.service.vo.learn;

import com.elritra.xuexiapp.service.entity.learn.BookInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class BookInfoVo extends BaseVo {
    private List<BookInfo> data;

    public List<BookInfo> getData() {
        return data;
    }
}
