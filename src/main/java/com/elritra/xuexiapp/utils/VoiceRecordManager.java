/*
 * Drives a MediaRecorder through setup, start and stop for one recording at a time. While it runs,
 * a repeating Timer reports the elapsed time. The output file and the final length stay here for
 * callers to read after stopRecord.
 */
package com.elritra.xuexiapp.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records from the microphone into a temporary AAC file.
 */
public class VoiceRecordManager {
    private static final String TAG = "VoiceRecordManager";
    private MediaRecorder mRecorder;
    private Timer mTimer;
    private File mRecordFile;
    private long mStartTime;
    private long mRecordTimeMill;

    /**
     * The listener is told the elapsed time from a timer thread.
     */
    public VoiceRecordManager startRecord(final OnRecordTimeChangeListener listener) {
        mRecorder = new MediaRecorder();
        try {
            mRecordFile = File.createTempFile("voice", ".m4a");
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord: ", e);
            mRecorder.release();
            mRecorder = null;
            return this;
        }
        mStartTime = System.currentTimeMillis();
        mTimer = new Timer();
        // Delay 0 and period 200 ms: reports arrive at about 0, 200, 400 ms elapsed and so on.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onRecordTimeChange(System.currentTimeMillis() - mStartTime);
            }
        }, 0, 200);
        return this;
    }

    /**
     * Safe to call more than once; only the first call stops the recording.
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        mTimer.cancel();
        // The stored length is wall-clock time from start to stop, not a value read from the file.
        mRecordTimeMill = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet
            Log.e(TAG, "stopRecord: ", e);
        }
        // Released whether or not stop succeeded.
        mRecorder.release();
        mRecorder = null;
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    public long getRecordTimeMill() {
        return mRecordTimeMill;
    }

    public interface OnRecordTimeChangeListener {
        void onRecordTimeChange(long audioLengthMill);
    }
}
