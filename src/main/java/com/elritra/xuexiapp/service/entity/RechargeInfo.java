/*
 * Pay-page response: the inherited BaseVo fields plus a data object listing goods, each with an
 * int id, a title, an int fee, an int pay type and an extra string.
 */
package com.elritra.xuexiapp.service.entity;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class RechargeInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response omits goodsList, so callers must check before iterating.
         */
        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {
            private int id;
            private String title;
            /**
             * Read as a plain int; this class fixes no unit for it.
             */
            private int fee;
            private int payType;
            private String extra;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getFee() {
                return fee;
            }

            public int getPayType() {
                return payType;
            }

            public String getExtra() {
                return extra;
            }
        }
    }
}
