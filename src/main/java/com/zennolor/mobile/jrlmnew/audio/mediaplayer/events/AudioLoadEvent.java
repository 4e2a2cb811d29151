/*
 * Carries the News item that AudioController.load() is about to play, so subscribers can show it
 * before playback starts.
 */
package com.zennolor.mobile.jrlmnew.audio.mediaplayer.events;

import com.zennolor.mobile.jrlmnew.entity.News;

/**
 * 开始加载一条音频，携带该条新闻
 */
public class AudioLoadEvent {
    public News mAudioBean;

    public AudioLoadEvent(News audioBean) {
        this.mAudioBean = audioBean;
    }
}
