// Stand-in for ijkplayer's IjkMediaPlayer (not served): plays through Android's MediaPlayer and
// passes its prepared, size, info and error events on as ijkplayer's; a start with no source set
// is reported as an error to the info listener; the native profiling hooks have nothing to do here.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays through Android's MediaPlayer, and its errors also reach the info listener, unlike
 * ijkplayer, which has a separate error listener; start before setDataSource or after reset
 * reports 1 and -38 instead of playing; loadLibrariesOnce loads no native libraries, and the
 * profiling hooks do nothing.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {
    /** MediaPlayer's MEDIA_ERROR_UNKNOWN, and the status of an operation in the wrong state. */
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int INVALID_OPERATION = -38;

    private final MediaPlayer player = new MediaPlayer();
    private boolean hasSource;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> notifyOnPrepared());
        player.setOnVideoSizeChangedListener((mp, w, h) -> notifyOnVideoSizeChanged(w, h));
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        player.setOnErrorListener((mp, what, extra) -> {
            notifyOnInfo(what, extra);
            return true;
        });
    }

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
        hasSource = true;
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        if (!hasSource) {
            notifyOnInfo(MEDIA_ERROR_UNKNOWN, INVALID_OPERATION);
            return;
        }
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
        hasSource = false;
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }
}
