/*
 * Static entry point that hands stopping straight to MusicPlayer.stop and is never instantiated.
 */
package unnamed;

/** Stops what a wallpaper page plays when the page is hidden. */
public final class PlayerController {
    private PlayerController() {
    }

    public static void stopPlayback() {
        MusicPlayer.stop();
    }
}
