/*
 * Holds one HuibenListInfo in a private field that the constructor sets and the setter can
 * replace; the class adds nothing beyond this getter-and-setter holder.
 */
package com.elritra.xuexiapp.event.learn;

import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;

/**
 * 绘本列表的item点击传递数据
 */
public class HuibenListItemEvent {
    private HuibenListInfo huibenListInfo;

    public HuibenListItemEvent(HuibenListInfo huibenListInfo) {
        this.huibenListInfo = huibenListInfo;
    }

    public HuibenListInfo getHuibenListInfo() {
        return huibenListInfo;
    }

    public void setHuibenListInfo(HuibenListInfo huibenListInfo) {
        this.huibenListInfo = huibenListInfo;
    }

}
