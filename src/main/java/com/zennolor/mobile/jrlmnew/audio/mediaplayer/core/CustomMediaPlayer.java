/*
 * Extends MediaPlayer and records its playback state in a Status field, updated after each
 * state-changing call succeeds. Completion is intercepted here, so the status is already PAUSED
 * when the outside completion listener runs.
 */
package com.zennolor.mobile.jrlmnew.audio.mediaplayer.core;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 记录自身状态的 MediaPlayer
 */
public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED
    }

    private Status mState = Status.IDLE;
    private OnCompletionListener mOnCompletionListener;

    public CustomMediaPlayer() {
        super();
        // Registers itself with the base class directly, because the overridden
        // setOnCompletionListener only stores the outside listener for onCompletion to forward to.
        super.setOnCompletionListener(this);
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        // The status is set after the super call, so if the base call throws, the previous status
        // is kept.
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = Status.PAUSED;
    }

    /**
     * MediaPlayer 只能在播放或暂停时 stop，加载中或空闲时改为复位
     */
    @Override
    public void stop() throws IllegalStateException {
        if (mState == Status.STARTED || mState == Status.PAUSED) {
            super.stop();
        } else {
            super.reset();
        }
        // The status becomes STOPPED even on the reset path, so callers see STOPPED rather than
        // IDLE.
        mState = Status.STOPPED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * 播完停在末尾，按暂停处理：此时 start() 会从头再播
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.PAUSED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    public Status getState() {
        return mState;
    }
}
