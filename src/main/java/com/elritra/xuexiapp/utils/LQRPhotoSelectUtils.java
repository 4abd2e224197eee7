/*
 * Either entry point starts an activity for a result on the host, and the result comes back
 * through attachToActivityForResult, which calls the listener with a cache file once the image is
 * there. For the camera, the target file is chosen before the intent and kept in mOutputFile until
 * the result; for the gallery, the picked content is copied into a new file. Cancelled results,
 * unknown request codes and copy failures call nothing.
 */
package com.elritra.xuexiapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery into a file of the app's external
 * cache. The host forwards its onActivityResult to attachToActivityForResult.
 */
public class LQRPhotoSelectUtils {
    private static final String TAG = "LQRPhotoSelectUtils";
    /**
     * Distinct codes let one result path tell the two requests apart; hosts forwarding every code
     * rely on these not matching their own.
     */
    private static final int REQ_TAKE_PHOTO = 10101;
    private static final int REQ_SELECT_PHOTO = 10102;
    private Activity mActivity;
    private PhotoSelectListener mListener;
    /**
     * Set by takePhoto and read when its result arrives, so a second takePhoto before the result
     * changes which file is reported.
     */
    private File mOutputFile;

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean crop) {
        mActivity = activity;
        mListener = listener;
    }

    public void takePhoto() {
        mOutputFile = newOutputFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutputFile));
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_PHOTO) {
            mListener.onFinish(mOutputFile, Uri.fromFile(mOutputFile));
        } else if (requestCode == REQ_SELECT_PHOTO && data != null && data.getData() != null) {
            File file = newOutputFile();
            try {
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read reports no more bytes.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                // On a copy failure the error is logged and the listener is not called.
                Log.e(TAG, "attachToActivityForResult: ", e);
                return;
            }
            mListener.onFinish(file, Uri.fromFile(file));
        }
    }

    private File newOutputFile() {
        // Named by the current time in milliseconds under the external cache directory, so two
        // calls in the same millisecond give the same file.
        return new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
    }

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }
}
