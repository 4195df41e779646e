// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), an engine that is not rebuilt.
// Plain: it holds the scene it was told to show and the surface it would render into, and paints
// that surface one solid colour per scene so a shown scene can be seen; it runs no Unity content.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Surface;

public class UnityPlayer {

    private final Context context;
    private Surface surface;
    private String scene;
    private String config;
    private boolean running;

    public UnityPlayer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Sets the surface the player renders into (null detaches it). */
    public void displayChanged(int index, Surface surface) {
        this.surface = surface;
        render();
    }

    /** Loads a scene with its settings (a JSON text); an empty name unloads the scene. */
    public void loadScene(String scene, String config) {
        this.scene = scene;
        this.config = config;
        render();
    }

    public String getScene() {
        return scene;
    }

    public String getConfig() {
        return config;
    }

    public Surface getSurface() {
        return surface;
    }

    public void resume() {
        running = true;
        render();
    }

    public void pause() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void render() {
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            // In place of Unity's rendering, a null scene or an empty name paints opaque black,
            // and any other scene an opaque colour from the low 24 bits of its name's hash.
            canvas.drawColor(scene == null || scene.isEmpty() ? 0xFF000000 : 0xFF000000 | (scene.hashCode() & 0xFFFFFF));
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
            // the surface went away between the check and the draw
        }
    }
}
