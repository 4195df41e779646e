/*
 * Holds one shared MediaPlayer. stop releases it and clears the field, and is synchronized so
 * concurrent calls release it only once.
 */
package unnamed;

import android.media.MediaPlayer;

/** The one background music player of the wallpaper pages. */
public final class MusicPlayer {
    private static MediaPlayer player;

    private MusicPlayer() {
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
