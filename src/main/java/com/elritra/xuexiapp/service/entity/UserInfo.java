/*
 * User profile response: the inherited BaseVo fields plus a data object with an id, a user type, a
 * nick, an avatar string, two int umoney counters, the user's class and a list of goods entries.
 * ZJApplication holds one instance through setUserInfo so other code can read it without another
 * request.
 */
package com.elritra.xuexiapp.service.entity;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class UserInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userType;
        private String nick;
        private String avatars;
        /**
         * Two separate counters with no combined getter; a total must be summed by the caller, for
         * example 30 plus 20 gives 50.
         */
        private int umoneyPayGet;
        private int umoneyMissionGet;
        /**
         * Null when the response carries no clazz object.
         */
        private ClazzBean clazz;
        private List<GoodsBean> goods;

        public int getId() {
            return id;
        }

        public String getUserType() {
            return userType;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatars() {
            return avatars;
        }

        public int getUmoneyPayGet() {
            return umoneyPayGet;
        }

        public int getUmoneyMissionGet() {
            return umoneyMissionGet;
        }

        public ClazzBean getClazz() {
            return clazz;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class ClazzBean {
            private int id;
            private String clazzName;

            public int getId() {
                return id;
            }

            public String getClazzName() {
                return clazzName;
            }
        }

        /**
         * Each entry pairs an int cat with an int contentId; both read 0 when absent.
         */
        public static class GoodsBean {
            private int cat;
            private int contentId;

            public int getCat() {
                return cat;
            }

            public int getContentId() {
                return contentId;
            }
        }
    }
}
