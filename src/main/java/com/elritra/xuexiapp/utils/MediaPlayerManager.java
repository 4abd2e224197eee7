/*
 * Wraps one android MediaPlayer for streaming a url. setDataSource throws away any earlier player,
 * builds a new one and prepares it asynchronously. While preparation runs, start and pause only
 * record whether playback is wanted. The prepared callback then starts playback if the latest call
 * asked for it, and completion is passed on to the single listener held here.
 */
package com.elritra.xuexiapp.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * One MediaPlayer at a time: setDataSource prepares the url and plays it when ready.
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private MediaPlayer mMediaPlayer;
    /**
     * Set only by the prepared callback and cleared by release; start and pause touch the player
     * only when it is true, since MediaPlayer rejects those calls before preparation.
     */
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private OnCompletionListener mOnCompletionListener;

    public void setDataSource(String url) {
        release();
        mPlayWhenPrepared = true;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWhenPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The field is read when playback ends, so a listener set after setDataSource
                // still gets the call.
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onComplete();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "setDataSource: " + url, e);
        }
    }

    /**
     * Plays the source now, or as soon as it is prepared.
     */
    public void start() {
        mPlayWhenPrepared = true;
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean hasSource() {
        return mMediaPlayer != null;
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public interface OnCompletionListener {
        void onComplete();
    }
}
