/*
 * Every outcome reaches onAllowed through the defaults: onResult, onFinish and onDialogResult all
 * call onFinished, which calls onAllowed. A page that overrides only onAllowed therefore hears all
 * three.
 */
package unnamed;

/**
 * Told how an ad the wallpaper pages asked for through WallpaperAdHelper went: the helper reports
 * each outcome with its event number; a page overrides what it needs.
 */
public interface AdCallback {
    default void onResult(int event) {
        onFinished(event);
    }

    default void onFinish(int event) {
        onFinished(event);
    }

    default void onDialogResult(Integer event) {
        // A null event from a dialog becomes 0, instead of throwing when it is unboxed.
        onFinished(event == null ? 0 : event);
    }

    /** The ad let the action through; a page that names it onAllowed hears it there. */
    default void onFinished(int event) {
        onAllowed(event);
    }

    default void onCancelled(int event) {
    }

    default void onShown(int event) {
    }

    default void onFailed(int event) {
    }

    default void onAllowed(int event) {
    }

    default void onRejected(int event) {
    }

    default void onDismissed(int event) {
    }
}
