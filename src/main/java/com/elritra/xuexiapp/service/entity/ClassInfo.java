/*
 * Read-only id and class name; with no setters, only reflective filling such as Gson's sets them.
 */
package com.elritra.xuexiapp.service.entity;

public class ClassInfo {
    private int id;
    private String clazzName;

    public int getId() {
        return id;
    }

    public String getClazzName() {
        return clazzName;
    }
}
