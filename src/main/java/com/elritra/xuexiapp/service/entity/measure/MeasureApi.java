/*
 * Serializable test entry with an int id, title, cover and an int free; umoney is a String here,
 * unlike the ints in the learn entities, so numeric use needs a null check and parsing.
 */
package com.elritra.xuexiapp.service.entity.measure;

import java.io.Serializable;

public class MeasureApi implements Serializable {
    private int id;
    private String title;
    private String cover;
    private int free;
    private String umoney;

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

    public String getUmoney() {
        return umoney;
    }
}
