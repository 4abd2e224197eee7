/*
 * Carries one int list position, fixed at construction, for a chapter-list item event.
 */
package com.elritra.xuexiapp.event.learn;

public class ChapterListItemEvent {
    int position;

    public ChapterListItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
