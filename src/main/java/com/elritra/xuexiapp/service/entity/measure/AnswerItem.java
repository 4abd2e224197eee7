/*
 * One answer choice: an int id and a title, filled reflectively.
 */
package com.elritra.xuexiapp.service.entity.measure;

public class AnswerItem {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
