/*
 * Keeps one WallpaperManager per sandbox and records what setStream receives in static fields.
 * getPicture and getWhich hand those fields to the run, and reset clears them all between tests.
 */
package com.wp.host.testsupport;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The system's wallpaper service, for the WallpaperManager calls the app makes (getInstance and
 * setStream). Robolectric 4.18.1's own WallpaperManager shadow refers to
 * android.app.wallpaper.WallpaperDescription, an Android 16 class that the SDK 35 android-all jar
 * lacks, so any call through it stops with NoClassDefFoundError; this shadow takes its place.
 * It keeps the picture last set (its bytes) and the screens it was set for (FLAG_SYSTEM,
 * FLAG_LOCK), so a run can read them back. robolectric.properties names it for every test and
 * the start command.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /**
     * The one instance that getInstance answers for every context until reset.
     */
    private static WallpaperManager instance;
    private static byte[] picture;
    private static int which;
    /**
     * The last id that setStream answered. Ids start again at 1 after each reset.
     */
    private static int lastId;

    @Resetter
    public static void reset() {
        instance = null;
        picture = null;
        which = 0;
        lastId = 0;
    }

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        if (instance == null) {
            // The instance is built through the constructor by reflection, with no system service
            // behind it, and the context is not used.
            instance = ReflectionHelpers.callConstructor(WallpaperManager.class);
        }
        return instance;
    }

    /** Keeps the picture and the screens (which); answers the new wallpaper's id. */
    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read answers -1, and leaves the stream open.
        for (int n; (n = bitmapData.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        picture = out.toByteArray();
        // The class name is needed here because the parameter named which hides the static field.
        ShadowWallpaperManager.which = which;
        // Pre-increment, so the first call after a reset answers 1 and the next answers 2.
        return ++lastId;
    }

    /** The bytes of the picture last set, or null. */
    public static byte[] getPicture() {
        return picture;
    }

    /** The screens the picture was last set for. */
    public static int getWhich() {
        return which;
    }
}
