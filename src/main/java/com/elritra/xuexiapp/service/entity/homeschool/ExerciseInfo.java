/*
 * Exercise id and title; Serializable, so the whole object can be put into a Bundle or Intent
 * extra.
 */
package com.elritra.xuexiapp.service.entity.homeschool;

import java.io.Serializable;

public class ExerciseInfo implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
