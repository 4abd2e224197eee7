/*
 * Pairs a selected ContentInfo with an int type code, both fixed at construction, so one handler
 * receives both in a single event.
 */
package com.elritra.xuexiapp.event.content;

import com.elritra.xuexiapp.service.entity.learn.ContentInfo;

public class ContentSelectEvent {
    ContentInfo contentInfo;
    int type;

    /**
     * The type is stored as given, with no range check, so any meaning depends on the code that
     * reads it.
     */
    public ContentSelectEvent(ContentInfo contentInfo, int type) {
        this.contentInfo = contentInfo;
        this.type = type;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public int getType() {
        return type;
    }
}
