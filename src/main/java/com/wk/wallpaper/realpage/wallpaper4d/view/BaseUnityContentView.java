/*
 * A page that shows a Unity scene through a UnityPlayerView it borrows. setPlayerView moves the
 * one view between pages, so only the page that took it last can show anything. bind parses the
 * item's config JSON, and the picture setters add file paths to it. Every change reloads the scene
 * through UnityWallpaperManager's activity manager when the page is available. Taps on the page
 * toggle preview, which hides every other child and reports through PreviewCallback.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cf.unity3dwallpaper.UnityWallpaperManager;
import com.xm.interaction.model.Wp3DItemData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One page of the Unity scene list. The selected page holds the shared {@link UnityPlayerView} and
 * shows its scene; the user's pictures (background, two emojis) go into the scene's settings. A tap
 * switches the full-screen preview on and off; the preview callback tells the page about it.
 */
public class BaseUnityContentView extends FrameLayout {

    public interface PreviewCallback {
        void onPreviewChanged(boolean previewing);
    }

    static final String KEY_BACKGROUND = "background";
    static final String KEY_EMOJI_1 = "emoji1";
    static final String KEY_EMOJI_2 = "emoji2";

    private Wp3DItemData item;
    private UnityPlayerView playerView;
    private JSONObject config = new JSONObject();
    private PreviewCallback previewCallback;
    private boolean previewing;

    public BaseUnityContentView(@NonNull Context context) {
        this(context, null);
    }

    public BaseUnityContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // previewing starts false, so the first tap turns preview on and the next turns it off.
        setOnClickListener(v -> setPreviewing(!previewing));
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }

    /** Shows the scene alone (the page's controls hidden) or with the controls again. */
    void setPreviewing(boolean previewing) {
        // Without a bound scene, or once another page has taken the player, a tap changes nothing
        // and the callback is not called.
        if (!isAvailable()) {
            return;
        }
        this.previewing = previewing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != playerView) {
                // INVISIBLE, not GONE, keeps the controls' space, so nothing is laid out again
                // when they return.
                child.setVisibility(previewing ? View.INVISIBLE : View.VISIBLE);
            }
        }
        if (previewCallback != null) {
            previewCallback.onPreviewChanged(previewing);
        }
    }

    /** Takes the shared player view (the page's first child, under the controls). */
    public void setPlayerView(UnityPlayerView view) {
        // A view can have only one parent, so it leaves the previous page first; that page then
        // stops counting as available.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        playerView = view;
        // Index 0 places it under the other children, which draw after it.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(Wp3DItemData data) {
        item = data;
        try {
            // A new config replaces the old one, so pictures set before bind are lost; set them
            // afterwards.
            config = new JSONObject(data.getConfig());
        } catch (JSONException e) {
            // Unparseable config falls back to empty settings instead of failing the bind.
            config = new JSONObject();
        }
        refresh();
    }

    public void bindItem(Wp3DItemData data) {
        bind(data);
    }

    /** A scene is bound and the player view is here to show it. */
    public boolean isAvailable() {
        return item != null && playerView != null && playerView.getParent() == this;
    }

    public boolean isSceneReady() {
        return isAvailable();
    }

    public String getSceneName() {
        return item == null ? null : item.getScene_name();
    }

    public String getUnityConfig() {
        return config.toString();
    }

    public void setBackgroundFile(File file) {
        putConfig(KEY_BACKGROUND, file);
    }

    public void setEmojiFile1(File file) {
        putConfig(KEY_EMOJI_1, file);
    }

    public void setEmojiFile2(File file) {
        putConfig(KEY_EMOJI_2, file);
    }

    private void putConfig(String key, File file) {
        try {
            config.put(key, file.getAbsolutePath());
        } catch (JSONException e) {
            // A failed put leaves the scene as it was, without reloading.
            return;
        }
        refresh();
    }

    /** Loads this page's scene with its settings into the preview player. */
    public void refresh() {
        // setPlayerView does not reload, so a page that receives the player must call refresh or
        // resetScene to show its scene.
        if (isAvailable()) {
            UnityWallpaperManager.getActivityManager().loadScene(getSceneName(), getUnityConfig());
        }
    }

    public void resetScene() {
        refresh();
    }
}
