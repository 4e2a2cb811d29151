/*
 * Static helper that the UI calls to drive audio playback. Queue edits, navigation, seeking and
 * status queries go to the AudioController singleton, while starting playback of a list goes
 * through MusicService.startMusicService. seekTo, playOrPause and getNowPlaying check the
 * controller's current status first and act differently depending on it. The stored Context stays
 * null until init is called.
 */
package com.zennolor.mobile.jrlmnew.audio.app;

import android.app.Activity;
import android.content.Context;

import com.zennolor.mobile.jrlmnew.audio.mediaplayer.core.AudioController;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.core.CustomMediaPlayer;
import com.zennolor.mobile.jrlmnew.audio.mediaplayer.core.MusicService;
import com.zennolor.mobile.jrlmnew.entity.News;

import java.util.ArrayList;

public final class AudioHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 添加一个音频实例进入一个音频队列
     */
    public static void addAudio(Activity activity, News audio) {
        AudioController.getInstance().addAudio(audio);
    }

    /**
     * 添加一组音频进入音频队列
     */
    public static void addQueue(ArrayList<News> audios) {
        AudioController.getInstance().addQueue(audios);
    }

    /**
     * 播放上一首
     */
    public static void previous() {
        AudioController.getInstance().previous();
    }

    /**
     * 播放下一首
     */
    public static void next() {
        AudioController.getInstance().next();
    }

    /**
     * 从我们想要的seek开始播放
     */
    public static void seekTo(int seekPosition) {

        // A seek is only forwarded while the player is STARTED or PAUSED. In INITIALIZED, STOPPED
        // and every other status the request is dropped without notice.
        switch (getStatus()) {
            case INITIALIZED:
                break;
            case STARTED:
                AudioController.getInstance().seekTo(seekPosition);
                break;
            case PAUSED:
                AudioController.getInstance().seekTo(seekPosition);
                break;
            case STOPPED:
                break;
            default:
                break;
        }

    }

    /**
     * 播放或者暂停音频
     */
    public static void playOrPause() {
        // This plays the controller's own queue. If the player is IDLE or STOPPED and that queue
        // is null or empty, nothing happens.
        playOrPause(getQueue());
    }

    /**
     * 播放队列
     */
    public static void playOrPause(ArrayList<News> audios) {
        // The status decides the action. IDLE or STOPPED starts the service with the given list,
        // INITIALIZED or STARTED pauses, PAUSED resumes, and any other status does nothing. For
        // example, calling this twice from STARTED pauses and then resumes.
        switch (getStatus()) {
            case IDLE:
                // A null or empty list returns early instead of starting the service with nothing
                // to play.
                if (audios == null || audios.size() == 0) {
                    return;
                }
                // The start index is the controller's current queue index, not a position taken
                // from audios. That index is applied to the list that was passed in.
                startMusicService(audios, getNowIndex());
                break;
            case INITIALIZED:
                pauseAudio();
                break;
            case PAUSED:
                resumeAudio();
                break;
            case STARTED:
                pauseAudio();
                break;
            case STOPPED:
                if (audios == null || audios.size() == 0) {
                    return;
                }
                startMusicService(audios, getNowIndex());
                break;
            default:
                break;
        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        AudioController.getInstance().stop();
    }

    public static void playIndex(int index) {
        AudioController.getInstance().setPlayIndex(index);
    }

    /**
     * 开启音频服务
     */
    public static void startMusicService(ArrayList<News> items) {
        startMusicService(items, 0);
    }

    public static void startMusicService(ArrayList<News> items, int index) {
        MusicService.startMusicService(items, index);
    }

    /**
     * The single item is wrapped in a new one-element list, and playback starts at index 0.
     */
    public static void startMusicService(News item) {
        ArrayList<News> items = new ArrayList<>();
        items.add(item);
        MusicService.startMusicService(items, 0);
    }

    /**
     * 暂停播放
     */
    private static void pauseAudio() {
        AudioController.getInstance().pause();
    }

    /**
     * 恢复播放
     */
    private static void resumeAudio() {
        AudioController.getInstance().resume();
    }

    /**
     * 获取整个音频队列
     */
    private static ArrayList<News> getQueue() {
        return AudioController.getInstance().getQueue();
    }

    /**
     * 获取当前正在播放或将要播放的音频实例
     */
    public static News getNowPlaying() {
        // Returns null while STOPPED without asking the controller. In any other status the
        // controller's current item is returned.
        if (getStatus() == CustomMediaPlayer.Status.STOPPED) {
            return null;
        }
        return AudioController.getInstance().getNowPlaying();
    }

    /**
     * 获取正在播放的音频index
     */
    public static int getNowIndex() {
        return AudioController.getInstance().getQueueIndex();
    }

    public static CustomMediaPlayer.Status getStatus() {
        return AudioController.getInstance().getStatus();
    }


    /**
     * 获取当前缓冲进度
     */
    public static int getBufferPercent() {
        return AudioController.getInstance().getBufferPercent();
    }

    /**
     * 是否是初始或结束状态
     */
    public static boolean isIdleState() {
        return AudioController.getInstance().isIdleState();
    }

    /**
     * 是否处于加载态
     */
    public static boolean isLoadState() {
        return AudioController.getInstance().isLoadState();
    }

    /**
     * 是否处于播放状态
     */
    public static boolean isStartState() {
        return AudioController.getInstance().isStartState();
    }

    /**
     * 是否处于暂停状态
     */
    public static boolean isPauseState() {
        return AudioController.getInstance().isPauseState();
    }

    /**
     * 是否处于停止状态
     */
    public static boolean isStopState() {
        return AudioController.getInstance().isStopState();
    }

    /**
     * 是否处于完成状态
     */
    public static boolean isCompletedState() {
        return AudioController.getInstance().isCompletedState();
    }

    /**
     * Returns whatever init stored, or null if init has not run yet.
     */
    public static Context getContext() {
        return mContext;
    }



}
