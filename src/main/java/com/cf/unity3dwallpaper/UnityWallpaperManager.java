/*
 * Keeps two static PlayerManager instances, so the preview and wallpaper players stay apart and a
 * scene on one does not touch the other. A caller must call init() before setSurface() or
 * loadScene(), because both do nothing while there is no player. Every method locks on its
 * manager, so calls from different threads run one at a time.
 */
package com.cf.unity3dwallpaper;

import android.content.Context;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the Unity players of the app: one for the preview pages (the activity manager) and one for
 * the live wallpaper service. Each shows one scene at a time on one surface.
 */
public final class UnityWallpaperManager {

    private static final PlayerManager ACTIVITY_MANAGER = new PlayerManager();
    private static final PlayerManager SERVICE_MANAGER = new PlayerManager();

    private UnityWallpaperManager() {
    }

    public static PlayerManager getActivityManager() {
        return ACTIVITY_MANAGER;
    }

    public static PlayerManager getServiceManager() {
        return SERVICE_MANAGER;
    }

    public static final class PlayerManager {
        private UnityPlayer player;

        PlayerManager() {
        }

        /** Creates the player once, on the application context. */
        public synchronized void init(Context context) {
            if (player == null) {
                // The application context keeps the player from holding an activity that may be
                // destroyed.
                player = new UnityPlayer(context.getApplicationContext());
                player.resume();
            }
        }

        public synchronized UnityPlayer getPlayer() {
            return player;
        }

        public synchronized void setSurface(Surface surface) {
            if (player != null) {
                // Points the player's output at this surface.
                player.displayChanged(0, surface);
            }
        }

        public synchronized void loadScene(String sceneName, String config) {
            if (player != null) {
                player.loadScene(sceneName, config);
            }
        }

        /** Unloads the scene so the player stops drawing when the page goes away. */
        public synchronized void loadEmptyScene() {
            loadScene("", null);
        }
    }
}
