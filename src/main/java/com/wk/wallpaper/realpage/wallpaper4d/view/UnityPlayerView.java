/*
 * A TextureView that hands a Surface over its texture to the Unity activity manager while the
 * texture exists and takes it back when the texture is destroyed. This way the single Unity player
 * draws into whichever page currently holds this view.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.cf.unity3dwallpaper.UnityWallpaperManager;

/**
 * The one view the preview pages' Unity player draws into. It moves from page to page; while it has
 * a surface, the activity's player renders there.
 */
public class UnityPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    public SurfaceTexture mSurfaceTexture;
    private Surface surface;

    public UnityPlayerView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        mSurfaceTexture = texture;
        // One Surface per texture; onSurfaceTextureDestroyed releases it.
        surface = new Surface(texture);
        UnityWallpaperManager.getActivityManager().setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // The player is detached before the surface is released, so it never draws into a released
        // surface.
        UnityWallpaperManager.getActivityManager().setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        mSurfaceTexture = null;
        // Returning true lets the TextureView release the SurfaceTexture itself, which is why the
        // reference is cleared above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
