/*
 * Runs MediaPlayerBuilder under Robolectric, where ShadowMediaPlayer serves registered fake media
 * and the main looper is advanced by idle to drive preparation and playback completion. The shared
 * log collects both the player passed to the async-prepared callback and the "done" entries from
 * the completion listener, so its order shows which callbacks ran.
 */
package core.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.media.*;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerBuilderTest {
    Context context = RuntimeEnvironment.getApplication();
    Uri uri = Uri.parse("file:///sdcard/a.mp3");
    List<Object> log = new ArrayList<>();
    MediaPlayer.OnCompletionListener done = p -> log.add("done");
    { add(uri, 50); }

    void add(Uri u, int prepareMs) {
        // MediaInfo takes the duration and the preparation delay, both in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, u), new ShadowMediaPlayer.MediaInfo(1000, prepareMs));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startPlaysUriWithLoopingAndStreamType() {
        var player = new MediaPlayerBuilder(context).setUri(uri).setLooping(true).setStreamTypeAlarm().start();
        assertEquals(STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());
    }

    @Test
    public void completionListenerOrderPicksPreparation() {
        add(Uri.parse("/sdcard/b.ogg"), 0);
        // Async preparation is set before the completion listener here, and start still plays at
        // once with the default STREAM_MUSIC type.
        var sync = new MediaPlayerBuilder(context).setAsyncPreperation(log::add).setFile("/sdcard/b.ogg").setOnCompletedListener(done).start();
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(sync).getTheAudioStreamType());
        // With the completion listener set first and async preparation last, create leaves the
        // player PREPARING until the looper runs.
        var async = new MediaPlayerBuilder(context).setUri(uri).setOnCompletedListener(done).setAsyncPreperation(log::add).create();
        assertEquals(PREPARING, shadowOf(async).getState());
        // 1000 ms covers the 50 ms preparation delay and the whole 1000 ms playback of the first
        // player.
        idle(1000);
        // The log holds the prepared async player and a single "done", which comes from the first
        // player finishing.
        assertEquals(List.of(async, "done"), log);
        assertEquals(PLAYBACK_COMPLETED, shadowOf(sync).getState());
        assertEquals(PREPARED, shadowOf(async).getState());
    }

    @Test
    public void startOnceReleasesAndBadSourceGivesNull() {
        // Logs each new player's shadow, so the test can reach the player that startOnceAndDestroy
        // creates internally.
        ShadowMediaPlayer.setCreateListener((p, s) -> log.add(s));
        new MediaPlayerBuilder(context).setUri(uri).setOnCompletedListener(done).startOnceAndDestroy();
        var shadow = (ShadowMediaPlayer) log.remove(0);
        assertEquals(STARTED, shadow.getState());
        idle(1000);
        // After playback completes the player has been released, so its state is END.
        assertEquals(END, shadow.getState());
        assertEquals(0, log.size());
        Uri bad = Uri.parse("file:///bad");
        // Makes setting this data source throw IOException; create and start then return null and
        // startOnceAndDestroy returns without throwing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, bad), new IOException());
        var builder = new MediaPlayerBuilder(context).setUri(bad);
        assertNull(builder.create());
        assertNull(builder.start());
        builder.startOnceAndDestroy();
    }
}
