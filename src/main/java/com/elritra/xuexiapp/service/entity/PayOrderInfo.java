/*
 * Pay-order response: the inherited BaseVo fields plus a data object holding the order number as a
 * string, null when the response lacks it.
 */
package com.elritra.xuexiapp.service.entity;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class PayOrderInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNumber;

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
