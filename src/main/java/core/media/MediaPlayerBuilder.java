/*
 * Collects playback settings through chained setters, each returning the same builder, and turns
 * them into a MediaPlayer in create(). create() applies them in a fixed order: wake mode, stream
 * type, data source, looping, screen-on, completion listener, then synchronous or asynchronous
 * preparation. The source is a raw resource or a Uri, whichever setter was called last. start()
 * and startOnceAndDestroy() build a player through create() and start it at once, the second also
 * releasing it when playback completes.
 */
package core.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.support.annotation.RawRes;
import android.support.annotation.RequiresPermission;

import java.io.IOException;

import static android.Manifest.permission.WAKE_LOCK;

public class MediaPlayerBuilder {
    private Context context;
    /**
     * All flags start false, so by default the source is a Uri and the player neither loops nor
     * keeps the screen on, holds no wake lock and is prepared synchronously.
     */
    boolean isFromResource, looping, screenOnWhilePlaying, prepareAsync, awake;
    private int rawResId;
    Uri uri;
    int streamType = AudioManager.STREAM_MUSIC;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completedListener;


    public MediaPlayerBuilder(Context context) {
        this.context = context;
    }

    /**
     * Calling this, setFile or setUri later switches the source, because create() reads only
     * isFromResource to decide which to use.
     */
    public MediaPlayerBuilder setFileRes(@RawRes int rawResId) {
        isFromResource = true;
        this.rawResId = rawResId;
        return this;
    }

    /**
     * The string goes through Uri.parse, so it is handed to the player as a Uri, not opened as a
     * path here.
     */
    public MediaPlayerBuilder setFile(String file) {
        isFromResource = false;
        uri = Uri.parse(file);
        return this;
    }

    public MediaPlayerBuilder setUri(Uri uri) {
        isFromResource = false;
        this.uri = uri;
        return this;
    }


    public MediaPlayerBuilder setStreamTypeMusic() {
        streamType = AudioManager.STREAM_MUSIC;
        return this;
    }


    public MediaPlayerBuilder setStreamTypeRing() {
        streamType = AudioManager.STREAM_RING;
        return this;
    }

    public MediaPlayerBuilder setStreamTypeAlarm() {
        streamType = AudioManager.STREAM_ALARM;
        return this;
    }

    public MediaPlayerBuilder setStreamTypeNotification() {
        streamType = AudioManager.STREAM_NOTIFICATION;
        return this;
    }

    public MediaPlayerBuilder setStreamTypeDtmf() {
        streamType = AudioManager.STREAM_DTMF;
        return this;
    }
    public MediaPlayerBuilder setStreamTypeSystem() {
        streamType = AudioManager.STREAM_SYSTEM;
        return this;
    }

    /**
     * When true, create() gives the player a partial wake lock, which needs the WAKE_LOCK
     * permission.
     */
    @RequiresPermission(WAKE_LOCK)
    public MediaPlayerBuilder setAwake(boolean awake) {
        this.awake = awake;
        return this;
    }

    public MediaPlayerBuilder setScreenOn(boolean screenOnWhilePlaying)
    {
        this.screenOnWhilePlaying = screenOnWhilePlaying;
        return this;
    }

    public MediaPlayerBuilder setLooping(boolean looping)
    {
        this.looping = looping;
        return this;
    }

    /**
     * With async preparation create() returns before the player is ready, and the listener
     * receives it once preparation finishes.
     */
    public MediaPlayerBuilder setAsyncPreperation(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        prepareAsync = true;
        return this;
    }
    /**
     * Clears any prepared listener so create() calls prepare() and returns a ready player.
     */
    public MediaPlayerBuilder setSyncPreperation() {
        preparedListener = null;
        prepareAsync = false;
        return this;
    }
    public MediaPlayerBuilder setOnCompletedListener(MediaPlayer.OnCompletionListener completedListener) {
        this.completedListener = completedListener;
        prepareAsync = false;
        return this;
    }

    /**
     * Returns null instead of throwing when setting the source or preparing fails with an
     * IOException; the half-built player is released first.
     */
    public MediaPlayer create() {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            if (awake) player.setWakeMode(context,PowerManager.PARTIAL_WAKE_LOCK);
            // With no setStreamType call, the music stream is used.
            player.setAudioStreamType(streamType);
            if (!isFromResource)
                player.setDataSource(context, uri);
            else {
                // The player keeps its own copy of the descriptor, so ours is closed at once.
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResId);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            player.setLooping(looping);
            player.setScreenOnWhilePlaying(screenOnWhilePlaying);
            player.setOnCompletionListener(completedListener);
            if (prepareAsync) {
                player.setOnPreparedListener(preparedListener);
                player.prepareAsync();
            } else {
                player.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // player is non-null here because the constructor runs before any call that can throw
            // IOException.
            player.release();
            return null;
        }

        return player;
    }
    /**
     * Returns null if create() failed, otherwise the started player, which the caller must
     * release.
     */
    public MediaPlayer start() {
        MediaPlayer player = create();
        if (player != null)
            player.start();
        return player;
    }
    /**
     * Replaces any completion listener from setOnCompletedListener with one that releases the
     * player, and returns nothing, so the caller cannot reach the player afterwards.
     */
    public void startOnceAndDestroy() {
        MediaPlayer player = create();
        if (player != null)
        {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            player.start();
        }
    }

}
