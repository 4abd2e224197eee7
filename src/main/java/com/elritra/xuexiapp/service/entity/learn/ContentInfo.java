/*
 * Content item with an int id, title, abs and cover strings, an int free, an umoney amount, an int
 * category and a link string.
 */
package com.elritra.xuexiapp.service.entity.learn;

public class ContentInfo {
    private int id;
    private String title;
    private String abs;
    private String cover;
    private int free;
    /**
     * Boxed Integer, unlike the other ints here, so an absent umoney reads as null rather than 0;
     * unboxing it without a check throws NullPointerException.
     */
    private Integer umoney;
    private int category;
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbs() {
        return abs;
    }

    public String getCover() {
        return cover;
    }

    public int getFree() {
        return free;
    }

    public Integer getUmoney() {
        return umoney;
    }

    public int getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }
}
