/*
 * Reads a video file's duration and its first frame through MediaMetadataRetriever, opening a new
 * retriever on each call and always releasing it. It returns 0 or null instead of throwing when
 * the file cannot be read.
 */
package com.elritra.xuexiapp.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class Mp4Util {
    private static final String TAG = "Mp4Util";

    /**
     * The video's length in ms, 0 when it cannot be read.
     */
    public static long getMp4Length(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration comes back as null, and parseLong then throws
            // NumberFormatException, which the catch turns into 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Log.e(TAG, "getMp4Length: " + path, e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap getMp4FirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.e(TAG, "getMp4FirstFrame: " + path, e);
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Called from finally, so it runs on success and failure alike; its own exception is only
     * logged and does not replace the return value.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Log.e(TAG, "release: ", e);
        }
    }
}
