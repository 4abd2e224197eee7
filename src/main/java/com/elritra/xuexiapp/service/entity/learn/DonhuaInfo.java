/*
 * Item with an id, content and extra text, picture and play URLs, an int free and an int umoney.
 */
package com.elritra.xuexiapp.service.entity.learn;

public class DonhuaInfo {
    private int id;
    private String content;
    private String extra;
    private String picUrl;
    private String playUrl;
    private int free;
    /**
     * Primitive int, so an absent value reads as 0, unlike ContentInfo's boxed Integer umoney.
     */
    private int umoney;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getFree() {
        return free;
    }

    public int getUmoney() {
        return umoney;
    }
}
