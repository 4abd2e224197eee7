/*
 * List entry with an int id, title and cover strings, an int free and an int umoney; each int
 * reads 0 when the JSON lacks it.
 */
package com.elritra.xuexiapp.service.entity.learn;

public class HuibenListInfo {
    private int id;
    private String title;
    private String cover;
    private int free;
    private int umoney;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getFree() {
        return free;
    }

    public int getUmoney() {
        return umoney;
    }
}
