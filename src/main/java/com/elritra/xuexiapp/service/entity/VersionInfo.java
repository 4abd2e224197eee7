/*
 * Version-check response: the inherited BaseVo fields plus a data object with a download URL
 * string and an int osIsforce flag, 0 when absent.
 */
package com.elritra.xuexiapp.service.entity;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class VersionInfo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String osDownloadurl;
        private int osIsforce;

        public String getOsDownloadurl() {
            return osDownloadurl;
        }

        public int getOsIsforce() {
            return osIsforce;
        }
    }
}
