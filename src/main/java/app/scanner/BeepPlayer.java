package app.scanner;

import android.content.Context;
import android.media.SoundPool;

/**
 *
 * Plays a short sound loaded from a resource
 *
 */
public class BeepPlayer {

    public final SoundPool soundPool;
    public final int soundId;

    /**
     * Loads the sound into a single stream sound pool
     * @param context context used to load the sound
     * @param resourceId resource id of the sound
     */
    public BeepPlayer(final Context context, final int resourceId)  {

        // With only one stream, a new beep can cut off one that is still playing.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .build();

        // Loading is asynchronous, so play calls made before it finishes may be silent.
        soundId = soundPool.load(context, resourceId, 1);
    }

    public void play()  {
        // Priority 0, no loop and normal rate.
        soundPool.play(soundId, 0.99f , 0.99f, 0, 0, 1.0f);
    }

    public void release()  {
        // After release, the pool cannot be used again.
        soundPool.release();
    }
}
