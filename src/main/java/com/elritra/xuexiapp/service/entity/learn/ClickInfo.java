/*
 * Clock-on response: the inherited BaseVo fields plus a data object with one int umoney, as
 * returned by DataManager.clockOn.
 */
package com.elritra.xuexiapp.service.entity.learn;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class ClickInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int umoney;

        public int getUmoney() {
            return umoney;
        }
    }
}
