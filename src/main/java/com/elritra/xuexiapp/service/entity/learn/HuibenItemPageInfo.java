/*
 * One page: picture URL, play URL, content and extra strings, each null when the JSON lacks it;
 * there are no setters.
 */
package com.elritra.xuexiapp.service.entity.learn;

public class HuibenItemPageInfo {
    private String picUrl;
    private String playUrl;
    private String content;
    private String extra;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
