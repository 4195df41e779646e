/*
 * Stores a chosen video path and mute flag through MMVK and plays that video as a looping live
 * wallpaper. setVideo writes both values, and each VideoEngine reads them when its surface is
 * created. The engine then builds a MediaPlayer on that surface and prepares it asynchronously.
 * Playback starts after preparation only if the wallpaper is visible, then follows visibility
 * changes, and the player is released when the surface is destroyed.
 */
package com.wk.wallpapersdk.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.wk.wallpaper.utils.MMVK;

/**
 * The live wallpaper: plays the video set with {@link #setVideo} on the wallpaper's surface, in a
 * loop, with or without sound, while the wallpaper is visible.
 */
public class VideoWallpaperService extends WallpaperService {

    /**
     * These keys are shared by setVideo and the engine, so a value written under one must be read
     * back under the same key.
     */
    static final String KEY_PATH = "video_wallpaper_path";
    static final String KEY_MUTE = "video_wallpaper_mute";

    /** The video the live wallpaper plays, and whether it plays without sound. */
    public static void setVideo(Context context, String path, boolean mute) {
        MMVK.Companion.putString(KEY_PATH, path);
        MMVK.INSTANCE.putBoolean(KEY_MUTE, mute);
    }

    public static String getVideoPath() {
        return MMVK.Companion.getString(KEY_PATH);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String path = getVideoPath();
            // With no saved path no player is made, so player stays null and the visibility and
            // destroy callbacks return at once.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                // When no mute flag is stored the video plays silent. Otherwise the volume is 0 or
                // 1 on both the left and right channels.
                float volume = MMVK.INSTANCE.getBoolean(KEY_MUTE, true) ? 0f : 1f;
                player.setVolume(volume, volume);
                player.setOnPreparedListener(mp -> {
                    // Visibility is checked again because preparation finishes later. If the
                    // wallpaper is hidden by then, a later onVisibilityChanged(true) starts
                    // playback.
                    if (isVisible()) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            try {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            } catch (IllegalStateException ignored) {
                // not prepared yet: it starts when it is, if visible then
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                player.release();
                // Clearing the field makes later visibility changes no-ops, and the next
                // onSurfaceCreated builds a fresh player.
                player = null;
            }
        }
    }
}
