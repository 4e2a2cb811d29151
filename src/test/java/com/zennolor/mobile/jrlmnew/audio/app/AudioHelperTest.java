/*
 * Checks the app's audio playback through the EventBus events it posts and the views that follow
 * the player: the list rows' play buttons, the main screen's mini player and the detail page's
 * voice button. The test subscribes to all events and records only audio ones, under short names.
 * events() drains that record, so each assertion sees only what the previous step caused. Playback
 * runs on Robolectric's ShadowMediaPlayer, which lets one test make a source fail partway through.
 * close unregisters, closes the app and stops AudioHelper, because player state is static and
 * would otherwise carry into the next test.
 */
package com.zennolor.mobile.jrlmnew.audio.app;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.zennolor.mobile.jrlmnew.AppDriver;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.newsdetail.NewsDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AudioHelperTest {
    private final AppDriver app = new AppDriver();
    /**
     * Short names of the audio events received since the last call to events().
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void on(Object event) {
        // A class named AudioPreparedEvent is recorded as Prepared. Classes whose simple name does
        // not start with Audio are ignored.
        String name = event.getClass().getSimpleName();
        if (name.startsWith("Audio")) events.add(name.replace("Audio", "").replace("Event", ""));
    }

    @Before
    public void start() {
        // Registered before each test so the first Load event is not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        app.close();
        // AudioHelper is used statically, so it is stopped here to keep a playing source from
        // leaking into the next test.
        AudioHelper.stop();
    }

    /** Taps (if asked) the shown audio button of a news row; returns that row's title. */
    private String audioRow(boolean tap) {
        // Takes the first shown audio button in the top window. Hidden rows are skipped, so a row
        // that is scrolled away or under the mini player is not picked.
        for (View v : AppDriver.all(app.top().getWindow().getDecorView())) {
            if (v.getId() == R.id.rl_audio_play && v.isShown()) {
                // Climbs from the button to the nearest ancestor that holds a title view; the loop
                // assumes such an ancestor exists.
                View row = v;
                while (row.findViewById(R.id.title) == null) row = (View) row.getParent();
                if (tap) v.performClick();
                // settle also runs when nothing is tapped, so the caller sees a quiet state either
                // way.
                app.settle();
                return ((TextView) row.findViewById(R.id.title)).getText().toString();
            }
        }
        // Reached only when no audio button is shown at all.
        throw new AssertionError("no audio row");
    }

    private String events() {
        // Joins with commas and then clears, so consecutive calls never report the same event
        // twice.
        String s = String.join(",", events);
        events.clear();
        return s;
    }

    /** A list row plays its article; the mini player shows it, pauses and resumes; completion leaves it paused. */
    @Test
    public void listRowPlaysAndMiniPlayerFollows() {
        app.toMain();
        String title = audioRow(true);
        // One tap gives exactly three events, in this order, from loading to playback.
        assertEquals("Load,Prepared,Start", events());
        assertEquals(title, ((TextView) app.find("tv_audio_name")).getText().toString());
        assertEquals("早间新闻音频播报", AudioHelper.getNowPlaying().getContentTitle());
        View play = app.find("iv_audio_playorpause");
        // The play/pause button's selected state mirrors playback: selected while playing, cleared
        // on pause.
        assertTrue(play.isSelected());
        app.tap("iv_audio_playorpause");
        assertEquals("Pause", events());
        assertFalse(play.isSelected());
        app.tap("iv_audio_playorpause");
        assertEquals("Start", events());
        assertTrue(play.isSelected());
        // Waits past the end of the shadow source's playback so completion fires.
        app.waitMs(2100);
        assertEquals("Complete", events());
        assertFalse(play.isSelected());
        // The mini player stays visible after completion; only the play state resets.
        assertTrue(app.find("ll_main_audio").isShown());
    }

    /** NewsDetail's voice button: tip until the first tap, the speaker animates while playing, a second tap stops and the mini player hides. */
    @Test
    public void detailVoiceButton() {
        app.toMain();
        // The row is found without tapping so the article can be opened by its title.
        String title = audioRow(false);
        app.tap(title);
        assertTrue(app.top() instanceof NewsDetail);
        assertTrue(app.find("rl_voice_tip").isShown());
        AnimationDrawable speaker = (AnimationDrawable) app.find("voice").getBackground();
        app.tap("voice_click");
        assertFalse(app.top().findViewById(R.id.rl_voice_tip).isShown());
        // The tip flag is stored as 1 after the first tap, which is why the tip stays hidden when
        // the article is opened again at the end.
        assertEquals(1, TodaysApplication.getInstance().getIsVoiceTipShow());
        assertTrue(AudioHelper.isStartState());
        assertTrue(speaker.isRunning());
        // Drains the start events so the next assertion sees only what the second tap causes.
        events();
        app.tap("voice_click");
        assertEquals("Stop", events());
        assertFalse(speaker.isRunning());
        app.back();
        assertTrue(app.top() instanceof MainActivity);
        // Stopping from the detail page hides the main screen's mini player, unlike completion in
        // the test above.
        assertFalse(app.top().findViewById(R.id.ll_main_audio).isShown());
        app.tap(title);
        assertFalse(app.top().findViewById(R.id.rl_voice_tip).isShown());
    }

    /** A source that fails mid-play reports AudioErrorEvent, hides the mini player, and the article plays again. */
    @Test
    public void failingSourceRecovers() {
        app.toMain();
        // The error is tied to this exact data source URL, so it fires only when the article whose
        // audio is 5009.wav plays. It fires 500 ms into playback.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(AppDriver.backend() + "/media/audio/5009.wav"))
                .scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        audioRow(true);
        // 600 ms passes the 500 ms error point, so Error follows the normal start events.
        app.waitMs(600);
        assertEquals("Load,Prepared,Start,Error", events());
        assertFalse(app.top().findViewById(R.id.ll_main_audio).isShown());
        // Playing the same row again must run the whole load cycle afresh, which shows the failed
        // player was not left stuck.
        audioRow(true);
        assertEquals("Load,Prepared,Start", events());
        assertTrue(app.find("ll_main_audio").isShown());
    }
}
