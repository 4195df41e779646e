/*
 * Every callback has an empty default, so a page overrides only the results it cares about. Only
 * getContext must be supplied.
 */
package unnamed;

import android.app.Activity;

/** A page that sets wallpapers: it hears how the permission request and the setting ended. */
public interface WallpaperPageListener {
    Activity getContext();

    default void onPermissionResult(boolean granted) {
    }

    default void onSetResult(boolean success) {
    }

    /** Called before setting, so the page can say which kind its wallpaper is set as. */
    default void resetWallpaperType() {
    }
}
