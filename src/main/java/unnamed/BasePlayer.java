/*
 * Declares the controls a video player exposes to the wallpaper code: data source, surface or
 * holder, volume, prepare, play, pause, stop and release. A subclass does the decoding, and the
 * listener is told the video's size when it is known.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

/** A player that decodes a video source into a surface (the GL renderer's texture or a holder). */
public abstract class BasePlayer {

    public interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    protected String dataSource;
    /**
     * volatile because the prepared state may be set on one thread and read on another.
     */
    protected volatile boolean prepared;
    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    protected VideoSizeListener videoSizeListener;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    public abstract void setVolume(float left, float right);

    public abstract void start3();

    public abstract void setSurface(Surface surface);

    public abstract void pause2();

    public abstract void stop2();

    public abstract long getDuration();

    public abstract void prepare();

    public abstract void release2();

    public abstract boolean isPrepared();

    public abstract void play();

    public abstract boolean isPlaying2();

    public abstract void setDisplay(SurfaceHolder surfaceHolder);
}
