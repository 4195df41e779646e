/*
 * Wraps one MediaPlayer and routes playback commands as messages to a PlayerHandler on a dedicated
 * HandlerThread. Prepare, play, pause, stop, reset, loop and release therefore run one at a time,
 * in send order, on that thread. The inherited prepared flag is set by the prepared listener,
 * which then queues a play, and is cleared by stop, reset and release. Completion queues a loop,
 * so the video repeats until stopped. Volume, surface, display and duration calls go to the player
 * directly on the caller's thread.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

public class VideoPlayer extends BasePlayer {

    private static final String EMPTY = "";

    /**
     * Message codes matched in PlayerHandler's switch; each value is distinct.
     */
    private static final int MSG_PREPARE2 = 2;
    private static final int MSG_PLAY = 8;

    private static final int MSG_PAUSE = 16;
    private static final int MSG_STOP = 4;

    private static final int MSG_RELEASE = 32;
    private static final int MSG_LOOP = 64;
    private static final int MSG_RESET = 128;

    private MediaPlayer mediaPlayer;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Marks the player prepared and queues a play, so every completed prepare starts playback.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            handler.sendEmptyMessage(MSG_PLAY);
        }
    };

    // 在工作线程中处理播放器消息
    public class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_PREPARE2:
                    if (mediaPlayer != null) {
                        try {
                            // Uses the inherited dataSource; an exception is only printed, leaving
                            // prepared false so later plays are ignored.
                            mediaPlayer.setDataSource(dataSource);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_PLAY:
                    // Ignored until prepare completes; the prepared listener queues its own play
                    // at that point.
                    if (mediaPlayer != null && isPrepared()) {
                        mediaPlayer.start();
                    }
                    break;
                case MSG_PAUSE:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;
                case MSG_STOP:
                    // Stop is applied only to a playing player; prepared then stays false until a
                    // new prepare completes.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        prepared = false;
                    }
                    break;
                case MSG_RELEASE:
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        prepared = false;
                    }
                    // The thread is quit even when there is no player; messages sent afterwards
                    // are not handled.
                    handlerThread.quitSafely();
                    break;
                case MSG_RESET:
                    if (mediaPlayer != null) {
                        try {
                            // isPlaying2 also requires prepared, so stop is called only on a
                            // prepared, playing player; reset then returns the player to idle for
                            // a new data source.
                            if (isPlaying2()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prepared = false;
                    }
                    break;
                case MSG_LOOP:
                    if (mediaPlayer != null) {
                        try {
                            // Restarts from position zero; an IllegalStateException, for example
                            // after release, is printed and ignored.
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.sendEmptyMessage(MSG_LOOP);
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false makes MediaPlayer call the completion listener, which queues a loop
            // attempt.
            return false;
        }
    };

    public VideoPlayer() {
        handlerThread = new HandlerThread(StringDecoder.decode(""));
        // The thread must be started before getLooper can return its looper.
        handlerThread.start();
        handler = new PlayerHandler(handlerThread.getLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void start3() {
        // Queues MSG_STOP, which stops only a playing player and clears prepared.
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void pause2() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void stop2() {
        // Queues MSG_RESET rather than MSG_STOP: playback stops and the player goes back to idle.
        handler.sendEmptyMessage(MSG_RESET);
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void prepare() {
        // A null or empty dataSource queues nothing, so no prepare happens.
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        handler.sendEmptyMessage(MSG_PREPARE2);
    }

    @Override
    public void release2() {
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void play() {
        handler.sendEmptyMessage(MSG_PLAY);
    }

    @Override
    public boolean isPlaying2() {
        // Returns false before prepare completes; an exception from the player also yields false.
        if (mediaPlayer != null && isPrepared()) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

}
