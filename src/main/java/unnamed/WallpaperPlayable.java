/*
 * Pairs of names funnel into one hook each: bind calls bindData, and both attach names call
 * setVideoPlayView with the same view and index. An implementer therefore overrides only the
 * hooks, whichever name callers use. Apart from the getters, pause and resume, every call has an
 * empty default.
 */
package unnamed;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;

/**
 * A view that shows one wallpaper and may play it as a video in a shared {@link VideoPlayView}.
 * The binding and player hand-over calls stand under the names each view gives them.
 */
public interface WallpaperPlayable {
    WallPaperSourceBean.RecordsBean getData();

    VideoPlayView getVideoPlayView();

    /** 1 a picture, 2 a video. */
    int getWallpaperType();

    void pause();

    void resume();

    default void bind(WallPaperSourceBean.RecordsBean data) {
        bindData(data);
    }

    default void bindData(WallPaperSourceBean.RecordsBean data) {
    }

    default void attachVideoView(VideoPlayView videoView, int index) {
        setVideoPlayView(videoView, index);
    }

    default void attachVideoPlayView(VideoPlayView videoView, int index) {
        setVideoPlayView(videoView, index);
    }

    /**
     * The single hook behind both attach names; its empty default ignores the view.
     */
    default void setVideoPlayView(VideoPlayView videoView, int index) {
    }

    default void bindRecord(int position) {
    }

    default void bindVideo(int screenWidth) {
    }

    default void showCover() {
    }

    default void seekTo(int msec) {
    }

    default void release() {
    }
}
