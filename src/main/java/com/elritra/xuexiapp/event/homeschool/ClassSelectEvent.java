/*
 * Wraps a chosen ClassInfo as one event object; the constructor stores the reference and the
 * getter returns it unchanged.
 */
package com.elritra.xuexiapp.event.homeschool;

import com.elritra.xuexiapp.service.entity.ClassInfo;

public class ClassSelectEvent {
    ClassInfo classInfo;

    public ClassSelectEvent(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }
}
