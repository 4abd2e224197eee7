/*
 * Book entry with an int id, a name and a cover string, filled only reflectively since it has no
 * setters.
 */
package com.elritra.xuexiapp.service.entity.learn;

public class BookInfo {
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
