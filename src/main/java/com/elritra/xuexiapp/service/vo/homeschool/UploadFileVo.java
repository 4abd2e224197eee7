/*
 * Upload response wrapper whose data holds one DataBean carrying the downloadurl string, beside
 * the inherited code and message.
 */
package com.elritra.xuexiapp.service.vo.homeschool;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

public class UploadFileVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String downloadurl;

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
