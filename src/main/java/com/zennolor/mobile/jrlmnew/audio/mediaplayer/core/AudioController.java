/*
 * Plays each News item's contentVoicePath from an in-memory queue through one CustomMediaPlayer,
 * held by a singleton that is created on first use. Calls that change the queue or position
 * (setQueue, setPlayIndex, next, previous) all lead into load(). load() resets the player and
 * prepares it asynchronously. The player's callbacks into this class then start playback, advance
 * on completion, or reset on error. Every transition is posted as an Audio*Event on the default
 * EventBus, so UI code follows playback by subscribing to events rather than by polling.
 */
package com.zennolor.mobile.jrlmnew.audio.mediaplayer.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioCompleteEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioErrorEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioLoadEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPauseEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioPreparedEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStartEvent;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.events.AudioStopEvent;
import com.zennolor.mobile.jrlmnew.entity.News;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 播放控制：持有播放队列和唯一的 CustomMediaPlayer，播放新闻的 contentVoicePath，
 * 每次状态变化都通过 EventBus 发出 Audio*Event。
 */
public class AudioController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "AudioController";
    /**
     * Created by the first getInstance() call and never cleared here, so the queue and the player
     * outlive any single screen.
     */
    private static AudioController mInstance;

    private final ArrayList<News> mQueue = new ArrayList<>();
    /**
     * Position in mQueue of the current item; whenever the queue is non-empty, setPlayIndex keeps
     * it within 0..size-1.
     */
    private int mQueueIndex;
    private final CustomMediaPlayer mMediaPlayer;
    /**
     * Latest buffering percentage reported by the player; reset to 0 each time a new item loads.
     */
    private int mBufferPercent;
    /**
     * True once the current item has played to its end; load() and resume() clear it.
     */
    private boolean mCompleted;

    /**
     * synchronized so that two threads racing on the first call still get the same instance.
     */
    public static synchronized AudioController getInstance() {
        if (mInstance == null) {
            mInstance = new AudioController();
        }
        return mInstance;
    }

    private AudioController() {
        mMediaPlayer = new CustomMediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        // The controller registers itself for all four callbacks, so prepare, completion,
        // buffering and error all return to the override methods at the bottom of this class.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    /**
     * Appends without changing the current position or playback; the new item is reached by next()
     * or by auto-advance.
     */
    public void addAudio(News audio) {
        mQueue.add(audio);
    }

    public void addQueue(ArrayList<News> audios) {
        mQueue.addAll(audios);
    }

    /**
     * 换成新的队列并从 index 开始播放（MusicService 调用）
     */
    public void setQueue(ArrayList<News> audios, int index) {
        // The copy is taken first because a caller may pass the list from getQueue(), which is
        // mQueue itself; clearing before copying would then leave the queue empty.
        ArrayList<News> copy = new ArrayList<>(audios);
        mQueue.clear();
        mQueue.addAll(copy);
        setPlayIndex(index);
    }

    public void setPlayIndex(int index) {
        if (mQueue.isEmpty()) {
            return;
        }
        // Clamps out-of-range requests: with 3 items, index 5 plays item 2 and index -1 plays item
        // 0.
        mQueueIndex = Math.max(0, Math.min(index, mQueue.size() - 1));
        load(mQueue.get(mQueueIndex));
    }

    public void previous() {
        if (!mQueue.isEmpty()) {
            // Wraps from the first item to the last: at index 0 of 3, (0 - 1 + 3) % 3 = 2.
            setPlayIndex((mQueueIndex - 1 + mQueue.size()) % mQueue.size());
        }
    }

    public void next() {
        if (!mQueue.isEmpty()) {
            // Wraps from the last item back to the first: at index 2 of 3, (2 + 1) % 3 = 0.
            setPlayIndex((mQueueIndex + 1) % mQueue.size());
        }
    }

    /**
     * Only starts loading; playback begins later in onPrepared, once asynchronous preparation
     * finishes.
     */
    private void load(News audio) {
        mCompleted = false;
        mBufferPercent = 0;
        // Posted before the data source is set, so listeners learn of the new item even if loading
        // then fails.
        EventBus.getDefault().post(new AudioLoadEvent(audio));
        try {
            // MediaPlayer accepts a new data source only from the Idle state, so the previous item
            // is released first.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audio.getContentVoicePath());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "load failed: " + audio.getContentVoicePath(), e);
            // Sends a load exception down the same path as a player error, so the player is reset
            // and AudioErrorEvent is posted.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void seekTo(int position) {
        mMediaPlayer.seekTo(position);
    }

    /**
     * 播放中暂停；加载中则放弃加载回到空闲，再点播放时重新开始
     */
    public void pause() {
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();
        } else if (getStatus() == CustomMediaPlayer.Status.INITIALIZED) {
            mMediaPlayer.reset();
        } else {
            // Idle, paused and stopped players return here, so no AudioPauseEvent is posted for
            // them.
            return;
        }
        EventBus.getDefault().post(new AudioPauseEvent());
    }

    public void resume() {
        // A finished item also reports PAUSED, so this branch replays it as well; clearing
        // mCompleted marks it as playing again.
        if (getStatus() == CustomMediaPlayer.Status.PAUSED) {
            mCompleted = false;
            mMediaPlayer.start();
            EventBus.getDefault().post(new AudioStartEvent());
        }
    }

    public void stop() {
        // CustomMediaPlayer.stop() chooses between stopping and resetting from its own status, so
        // this works in any state and always posts AudioStopEvent.
        mMediaPlayer.stop();
        EventBus.getDefault().post(new AudioStopEvent());
    }

    public ArrayList<News> getQueue() {
        return mQueue;
    }

    public int getQueueIndex() {
        return mQueueIndex;
    }

    public News getNowPlaying() {
        // Returns null when the index is past the end of the queue, for example before any queue
        // is set (index 0, size 0).
        return mQueueIndex < mQueue.size() ? mQueue.get(mQueueIndex) : null;
    }

    public CustomMediaPlayer.Status getStatus() {
        // Status comes from CustomMediaPlayer's own record, because MediaPlayer has no state
        // getter.
        return mMediaPlayer.getState();
    }

    public int getBufferPercent() {
        return mBufferPercent;
    }

    public boolean isIdleState() {
        return getStatus() == CustomMediaPlayer.Status.IDLE;
    }

    public boolean isLoadState() {
        // INITIALIZED covers both the time after setDataSource and the whole asynchronous prepare,
        // since onPrepared never changes the status.
        return getStatus() == CustomMediaPlayer.Status.INITIALIZED;
    }

    public boolean isStartState() {
        return getStatus() == CustomMediaPlayer.Status.STARTED;
    }

    public boolean isPauseState() {
        return getStatus() == CustomMediaPlayer.Status.PAUSED;
    }

    public boolean isStopState() {
        return getStatus() == CustomMediaPlayer.Status.STOPPED;
    }

    /**
     * 最近一条已播完（播完后按暂停处理，再点播放从头开始）
     */
    public boolean isCompletedState() {
        return mCompleted;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        EventBus.getDefault().post(new AudioPreparedEvent());
        mMediaPlayer.start();
        EventBus.getDefault().post(new AudioStartEvent());
    }

    /**
     * 播完后队列里还有下一条就接着播
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // CustomMediaPlayer.onCompletion has already set the status to PAUSED before this runs.
        mCompleted = true;
        EventBus.getDefault().post(new AudioCompleteEvent());
        // Auto-advance stops at the end instead of wrapping: with 3 items, finishing index 2
        // leaves the player paused there.
        if (mQueueIndex < mQueue.size() - 1) {
            setPlayIndex(mQueueIndex + 1);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    /**
     * 出错后复位到空闲，可以重新播放
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "error " + what + "/" + extra);
        // Reset puts the player back in IDLE, so a later setPlayIndex can load a new source.
        mMediaPlayer.reset();
        EventBus.getDefault().post(new AudioErrorEvent());
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and no auto-advance follows an error.
        return true;
    }
}
