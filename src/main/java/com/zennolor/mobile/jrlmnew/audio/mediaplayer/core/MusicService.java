/*
 * Receives a play request as an Intent carrying a parcelled News list and a start index, and hands
 * both to the AudioController singleton, which owns the queue and the player.
 */
package com.zennolor.mobile.jrlmnew.audio.mediaplayer.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennolor.mobile.jrlmnew.audio.app.AudioHelper;
import com.zennolor.mobile.jrlmnew.entity.News;

import java.util.ArrayList;

/**
 * 音频服务：收到队列与下标后交给 AudioController 播放
 */
public class MusicService extends Service {

    private static final String DATA_AUDIOS = "AUDIOS";
    private static final String DATA_INDEX = "INDEX";

    /**
     * Uses the context from AudioHelper, so it can be called without an Activity; the list is sent
     * as a parcelable extra.
     */
    public static void startMusicService(ArrayList<News> audios, int index) {
        Context context = AudioHelper.getContext();
        Intent intent = new Intent(context, MusicService.class);
        intent.putParcelableArrayListExtra(DATA_AUDIOS, audios);
        intent.putExtra(DATA_INDEX, index);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ArrayList<News> audios = intent.getParcelableArrayListExtra(DATA_AUDIOS);
            // A null or empty list is ignored, leaving the current queue and playback untouched.
            if (audios != null && !audios.isEmpty()) {
                AudioController.getInstance().setQueue(audios, intent.getIntExtra(DATA_INDEX, 0));
            }
        }
        // NOT_STICKY: if the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; all control goes through AudioController.
        return null;
    }
}
