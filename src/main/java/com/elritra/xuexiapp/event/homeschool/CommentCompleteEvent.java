/*
 * Carries one int key id, fixed in the constructor, as an event object.
 */
package com.elritra.xuexiapp.event.homeschool;

public class CommentCompleteEvent {
    int keyId;

    public CommentCompleteEvent(int keyId) {
        this.keyId = keyId;
    }

    public int getKeyId() {
        return keyId;
    }
}
