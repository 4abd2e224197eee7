/*
 * Holds one image URL, set once in the constructor, for a preview handler to read.
 */
package com.elritra.xuexiapp.event;

public class ImagePreviewEvent {
    String imageUrl;

    public ImagePreviewEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
