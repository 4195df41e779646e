/*
 * Plays one looping video record on a texture view through an IjkMediaPlayer created at
 * construction. bindRecord or playUrl resets the player and prepares the source asynchronously.
 * Once it is prepared, the load-complete callback runs, the texture is shown and the masks may
 * appear. The surface is handed to the player whenever the texture becomes available. Info codes
 * go to an optional VideoStateListener, and a locked flag gates the pause and resume calls.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.RomUtils;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;

import java.util.Objects;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.StringDecoder;
import unnamed.UrlResolver;

public class VideoPlayView extends ConstraintLayout {

    @Nullable
    private AbstractMediaPlayer mediaPlayer;
    @Nullable
    private ImageView playButton;
    private WallPaperSourceBean.RecordsBean record;
    /**
     * Read only by onPrepared, so a pause requested before preparation finished still takes
     * effect.
     */
    private boolean paused = false;
    /**
     * While true, pause, pauseIfUnlocked and resumeIfUnlocked return at once; setLocked,
     * setPlayEnabled, lockAndPause and unlockPlayback change it.
     */
    private boolean locked;
    @Nullable
    private VideoStateListener videoStateListener;
    @Nullable
    private CallTextureView textureView;
    private View bottomMask;
    private View topMask;

    public interface VideoStateListener {
        void onBufferingStart(int currentPosition);

        void onBufferingEnd(int currentPosition);

        void onError(int what, String errorMessage);

        void onFirstFrame(int currentPosition);

        void onVideoRotation(int currentPosition);

        void onAudioRender(int currentPosition);

        void onLocked();

        void onUnlocked();
    }

    public VideoPlayView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Stored by bindRecord and passed to the listener callbacks that take a position; it is never
     * read from the player.
     */
    private int currentPosition;
    /**
     * Read only when preparation completes, so a change applies to the next prepared source.
     */
    private boolean maskVisible = false;

    private void onPrepareStart() {

    }


    private void showMasks() {
        bottomMask.setVisibility(VISIBLE);
        topMask.setVisibility(VISIBLE);
    }

    /**
     * Runs on the player's prepared event. On devices matched by the RomUtils check, the texture
     * is shown after a 50 ms delay, and other devices show it at once. When masks are enabled they
     * appear 150 ms later; both steps are posted through the texture view.
     */
    private void onPrepared(IMediaPlayer mp) {
        runLoadCompleteCallback();
        // pause() does nothing while locked, so a lock that came before the player was ready
        // pauses the player here itself
        if (paused && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (RomUtils.isHuawei()) {
            textureView.postDelayed(this::showVideoFrame, 50);
        } else {
            textureView.setAlpha(1);
        }

        if (maskVisible) {
            textureView.postDelayed(this::showMasks, 150);
        }

    }

    /**
     * Rescales the texture on every size report, so new video dimensions still fill the view as a
     * center crop.
     */
    private void onVideoSizeChanged(
            IMediaPlayer iMediaPlayer, int width, int height,
            int videoSarNum, int videoSarDen) {
        applyVideoScale(width, height);
    }

    private void showVideoFrame() {
        textureView.setAlpha(1);
    }

    /**
     * The surface is attached each time the texture becomes available, so a recreated texture is
     * bound to the same player again.
     */
    private TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    getMediaPlayer(VideoPlayView.this).setSurface(new Surface(surface));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Hiding the texture keeps it invisible until onPrepared or resumeIfUnlocked sets
                // alpha back to 1; returning true lets the framework release the SurfaceTexture.
                getTextureView(VideoPlayView.this).setAlpha(0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
    }

    /**
     * Runs after a successful preparation and also after a failed data-source setup, so a waiting
     * caller is notified either way.
     */
    private void runLoadCompleteCallback() {
        if (loadCompleteCallback != null) {
            loadCompleteCallback.run();
        }
    }


    private void initViews(Context context) {
        inflate(context, R.layout.fragment_video_player, this);
        textureView = findViewById(R.id.video_player_textureview);
        playButton = findViewById(R.id.btn_play);
        topMask = findViewById(R.id.view_mask_top);
        bottomMask = findViewById(R.id.view_mask_bottom);
        // Listeners are attached here, before bindRecord or playUrl can start any preparation.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
        textureView.setSurfaceTextureListener(getSurfaceTextureListener());
        mediaPlayer.setOnPreparedListener(this::onPrepared);

        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                StringDecoder.decode("");
                String s = StringDecoder.decode("");
                s += what;
                // Without a listener nothing is forwarded; both paths return false.
                if (getVideoStateListener(VideoPlayView.this) == null) {
                    return false;
                }
                // The seven listed codes all go to onError with the code as the first argument.
                // Rendering start, 10004, 10005, buffering start and buffering end go to their
                // matching callbacks with the stored position. Any other code is dropped.
                switch (what) {
                    case -1010:
                    case -1007:
                    case -1004:
                    case -110:
                    case 1:
                    case 100:
                    case 200:
                        getVideoStateListener(VideoPlayView.this).onError(what, StringDecoder.decode(""));
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        getVideoStateListener(VideoPlayView.this).onFirstFrame(currentPosition);
                        break;
                    case 10004:
                        getVideoStateListener(VideoPlayView.this).onVideoRotation(currentPosition);
                        break;
                    case 10005:
                        getVideoStateListener(VideoPlayView.this).onAudioRender(currentPosition);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getVideoStateListener(VideoPlayView.this).onBufferingStart(currentPosition);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        getVideoStateListener(VideoPlayView.this).onBufferingEnd(currentPosition);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Uses the same center-crop math as CallTextureView.applyCenterCrop, with the texture view's
     * current size. For example, a 720x1280 video in a 1080x1920 view gives 1.5 for both ratios,
     * so both scales are 1 and nothing is cropped.
     */
    private void applyVideoScale(double videoWidth, double videoHeight) {
        int screenWidth = textureView.getWidth();
        int screenHeight = textureView.getHeight();

        int focusX = screenWidth / 2,
                focusY = screenHeight / 2;

        //计算视频与屏幕的比例
        Matrix matrix = new Matrix();
        double sx = screenWidth / videoWidth;
        double sy = screenHeight / videoHeight;

        // 计算最大的放缩比例，
        double maxScale = Math.max(sx, sy);

        //计算后的缩放比例
        float scaleX = (float) (maxScale / sx);
        float scaleY = (float) (maxScale / sy);

        matrix.setScale(scaleX, scaleY, focusX, focusY);
        //执行缩放
        textureView.setTransform(matrix);

    }


    public void playRecord(WallPaperSourceBean.RecordsBean data) {
        // Stores the record so isPlayingRecord can match it later.
        this.record = data;
        playUrl(data.getSourceUrl());
    }

    public void playUrl(String url) {
        // An empty or null URL leaves the player and the masks untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onPrepareStart();
        // Only URLs with one of the two decoded prefixes go through UrlResolver; the rest are used
        // as given.
        if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
            url = UrlResolver.resolve(url);
        }
        // The reset returns a used player to idle, so a new data source can be set.
        mediaPlayer.reset();
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // The callback still runs on failure, so the caller does not wait for a prepared event
            // that will not come.
            runLoadCompleteCallback();
        }
        // The masks are hidden for the new source and shown again by onPrepared only when
        // maskVisible is set.
        bottomMask.setVisibility(GONE);
        topMask.setVisibility(GONE);
    }


    /**
     * Prepares the source the same way as playUrl, but also stores the position passed to listener
     * callbacks and leaves the masks as they are.
     */
    public void bindRecord(WallPaperSourceBean.RecordsBean record, int currentPosition) {
        this.record = record;
        this.currentPosition = currentPosition;
        String url = record.getSourceUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onPrepareStart();
        if (record.getSourceUrl().startsWith(StringDecoder.decode("")) || record.getSourceUrl().startsWith(StringDecoder.decode(""))) {
            url = UrlResolver.resolve(url);
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            runLoadCompleteCallback();
        }
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public void pauseIfUnlocked() {
        if (locked)
            return;
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Starts only a player that is not already playing; starting also makes the texture visible.
     */
    public void resumeIfUnlocked() {
        if (locked)
            return;
        paused = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            textureView.setAlpha(1);
            onPrepareStart();
        }
    }


    /**
     * True only when the given record equals the one stored by bindRecord or playRecord and the
     * player is playing; Objects.equals lets a null argument match a null stored record.
     */
    public boolean isPlayingRecord(WallPaperSourceBean.RecordsBean data) {
        if (Objects.equals(data, record)) {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Unlike pause, this sets paused and pauses the player for either value, including when
     * unlocking.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setPlayEnabled(boolean enabled) {
        // Enabling clears the lock and resumes; disabling only sets the lock and leaves a running
        // player playing.
        this.locked = !enabled;
        resumeIfUnlocked();
    }

    public void releasePlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * The lock is set first, so later pause and resume calls are ignored. It then shows the play
     * button and notifies onLocked.
     */
    public void lockAndPause() {
        locked = true;
        playButton.setVisibility(VISIBLE);
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoStateListener != null) {
            videoStateListener.onLocked();
        }
    }

    public void pause() {
        if (locked)
            return;
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void reset() {
        // Stops only a playing player, then resets it to idle so bindRecord or playUrl can load a
        // new source.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
    }

    public void setIsMute(boolean isMute) {
        if (isMute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Nullable

    private Runnable loadCompleteCallback;

    public void setLoadCompleteListener(@Nullable Runnable callback) {
        this.loadCompleteCallback = callback;
    }

    public void setMaskVisible(boolean visible) {
        this.maskVisible = visible;
    }

    public void setOnVideoStateListener(@Nullable VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public void setPauseBtnVisible(boolean visible) {
        playButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void unlockPlayback() {
        // The lock is cleared before resumeIfUnlocked, so the resume is not ignored; onUnlocked
        // fires after playback restarts.
        locked = false;
        playButton.setVisibility(GONE);
        resumeIfUnlocked();
        if (videoStateListener != null) {
            videoStateListener.onUnlocked();
        }
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Nullable
    public static AbstractMediaPlayer getMediaPlayer(VideoPlayView view) {
        return view.mediaPlayer;
    }

    @Nullable
    public static VideoStateListener getVideoStateListener(VideoPlayView view) {
        return view.videoStateListener;
    }

    public static int getCurrentPosition(VideoPlayView view) {
        return view.currentPosition;
    }

    @Nullable
    public static CallTextureView getTextureView(VideoPlayView view) {
        return view.textureView;
    }
}
