/*
 * Drives one shared player from a live wallpaper service. Every new engine initialises the service
 * manager and loads the scene stored in ConfigStore, and it loads it again whenever
 * ACTION_SCENE_CHANGE arrives. Several engines can exist at once, for example a preview and the
 * home screen, so the static surfaceOwner records whose surface the single player draws into.
 * Surface and visibility callbacks hand that surface over, resume the player when an engine shows
 * and pause it only when the owner hides.
 */
package com.cf.unity3dwallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.cf.unity3dwallpaper.UnityWallpaperManager;

import unnamed.ConfigStore;
import unnamed.WallpaperEvents;

/**
 * The Unity live wallpaper. It shows the scene the preview page stored (scene name and settings in
 * ConfigStore) with the service's own player, and reloads it when the page broadcasts a change.
 */
public class Unity3DWallpaperService extends WallpaperService {

    /**
     * Whoever sends ACTION_SCENE_CHANGE has to store both values first, because the receiver
     * reloads from ConfigStore and reads nothing from the intent.
     */
    public static final String KEY_SETTING_DATA = "key_unity_setting_data";
    public static final String KEY_SCENE_NAME = "key_setting_scene_name";
    public static final String ACTION_SCENE_CHANGE = "action_scene_change";
    public static final String EVENT_SET_SUCCESS = "EVENT_WALLPAPER_SET_SUCCESS";
    public static final String EVENT_UNITY_WALLPAPER = "UNITY_WALLPAPER_EVENT";

    /** The engine whose surface the shared service player currently draws to. */
    private static Engine surfaceOwner;

    @Override
    public Engine onCreateEngine() {
        UnityWallpaperManager.getServiceManager().init(this);
        return new UnityEngine();
    }

    static void loadStoredScene() {
        UnityWallpaperManager.getServiceManager().loadScene(
                ConfigStore.getString(KEY_SCENE_NAME), ConfigStore.getString(KEY_SETTING_DATA));
    }

    class UnityEngine extends Engine {

        private final BroadcastReceiver sceneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The scene comes from ConfigStore, and EVENT_SET_SUCCESS is posted only after the
                // load call returns.
                loadStoredScene();
                WallpaperEvents.post(EVENT_SET_SUCCESS, true);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            IntentFilter filter = new IntentFilter(ACTION_SCENE_CHANGE);
            // RECEIVER_NOT_EXPORTED exists from API 33; with it, only broadcasts from this app
            // reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(sceneReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sceneReceiver, filter);
            }
            loadStoredScene();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The newest surface takes the player, so a new engine draws at once even while
            // another engine still holds an older surface.
            surfaceOwner = this;
            UnityWallpaperManager.getServiceManager().setSurface(holder.getSurface());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Only the owner clears the player's surface, so a preview engine going away doesn't
            // blank the engine that is still showing.
            if (surfaceOwner == this) {
                surfaceOwner = null;
                UnityWallpaperManager.getServiceManager().setSurface(null);
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // A visible engine takes the player back only if its own surface is valid, for
                // example on returning to the home screen after a preview had taken it.
                if (surfaceOwner != this && getSurfaceHolder().getSurface().isValid()) {
                    surfaceOwner = this;
                    UnityWallpaperManager.getServiceManager().setSurface(getSurfaceHolder().getSurface());
                }
                UnityWallpaperManager.getServiceManager().getPlayer().resume();
            } else {
                // A hidden engine that doesn't own the surface leaves the player running for the
                // engine that does.
                if (surfaceOwner == this) {
                    UnityWallpaperManager.getServiceManager().getPlayer().pause();
                }
                // the preview pages show their scene again once the wallpaper is hidden
                WallpaperEvents.post(EVENT_UNITY_WALLPAPER, 0);
            }
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(sceneReceiver);
            super.onDestroy();
        }
    }
}
