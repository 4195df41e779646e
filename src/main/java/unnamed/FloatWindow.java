/*
 * Posts the wanted visibility to the shared LiveData. postValue may be called from any thread, and
 * quick repeats may deliver only the last value.
 */
package unnamed;

import com.wk.wallpaper.view.FloatWindowMain;

/**
 * The floating window of the current page's record: shown or hidden through
 * FloatWindowMain's visibility, which the window observes.
 */
public class FloatWindow {
    public void show(boolean visible) {
        FloatWindowMain.floatWindowVisible.postValue(visible);
    }
}
