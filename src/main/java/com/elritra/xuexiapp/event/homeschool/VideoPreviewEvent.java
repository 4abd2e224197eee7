/*
 * Holds one video URL, fixed at construction, for a preview handler.
 */
package com.elritra.xuexiapp.event.homeschool;

public class VideoPreviewEvent {
    String url;

    public VideoPreviewEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
