package com.zennolor.mobile.jrlmnew.audio.mediaplayer.events;

/**
 * EventBus 音频事件，由 AudioController 发出
 */
public class AudioStopEvent {
}
