/*
 * Home index response: the inherited BaseVo fields plus a data object with four lists: ads with
 * cover, title and link; reports with a type name and an int quantity; index categories with id,
 * name and cover; and recommended categories with id and name. IndexPresenter requests it through
 * DataManager.getIndexInfo and hands the parsed object to its view's onSuccess.
 */
package com.elritra.xuexiapp.service.entity.learn;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class IndexInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AdsBean> ads;
        private List<ReportsBean> reports;
        /**
         * The snake_case names are matched to the JSON keys as written, since the Gson converter
         * is built with default settings and no naming policy; renaming them stops these lists
         * from being read.
         */
        private List<IndexCatsBean> index_cats;
        private List<RecomandCatsBean> recomand_cats;

        /**
         * Each list getter returns null, not an empty list, when its key is missing, so callers
         * must check before iterating.
         */
        public List<AdsBean> getAds() {
            return ads;
        }

        public List<ReportsBean> getReports() {
            return reports;
        }

        public List<IndexCatsBean> getIndex_cats() {
            return index_cats;
        }

        public List<RecomandCatsBean> getRecomand_cats() {
            return recomand_cats;
        }

        public static class AdsBean {
            private String cover;
            private String title;
            private String link;

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }
        }

        public static class ReportsBean {
            private String typename;
            private int quantity;

            public String getTypename() {
                return typename;
            }

            public int getQuantity() {
                return quantity;
            }
        }

        public static class IndexCatsBean {
            private int id;
            private String name;
            private String cover;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }

        public static class RecomandCatsBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
