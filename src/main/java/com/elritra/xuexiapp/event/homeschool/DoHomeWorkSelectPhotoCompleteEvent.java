/*
 * Carries a selected photo as both a File and a Uri; each is stored as given and can be replaced
 * on its own, so nothing keeps the two pointing at the same image.
 */
package com.elritra.xuexiapp.event.homeschool;

import android.net.Uri;

import java.io.File;

public class DoHomeWorkSelectPhotoCompleteEvent {
    File outputFile;
    Uri outputUri;

    public DoHomeWorkSelectPhotoCompleteEvent(File outputFile, Uri outputUri) {
        this.outputFile = outputFile;
        this.outputUri = outputUri;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }
}
