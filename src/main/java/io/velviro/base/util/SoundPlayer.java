/*
 * Wraps one MediaPlayer whose sound restarts from the beginning on each play. Every call does
 * nothing if create returned null.
 */
package io.velviro.base.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource, e.g. the terminal beep.
 */
public class SoundPlayer {

    public final MediaPlayer player;

    public SoundPlayer(Context context, int raw) {
        player = MediaPlayer.create(context, raw);
    }

    public void play() {
        if (player == null) return;
        // Rewinding first lets a finished or still-playing sound start over.
        player.seekTo(0);
        player.start();
    }

    public void release() {
        if (player != null) player.release();
    }
}
