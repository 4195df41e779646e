/*
 * Forwards content change notifications to one callback, passing the integer key and string fixed
 * at construction so a single callback can tell several observers apart.
 */
package unnamed;

import android.database.ContentObserver;

public class ChangeObserver extends ContentObserver {
    private static final String TAG = "VMS_IDLG_SDK_Observer";

    private ObserverCallback listener;
    private int key;
    private String value;

    public ChangeObserver(ObserverCallback listener, int key, String value) {
        // A null Handler means onChange runs directly on whichever thread delivers the
        // notification.
        super(null);
        this.listener = listener;
        this.key = key;
        this.value = value;
    }

    // 当所监听的Uri发生改变时，就会回调此方法
    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onObserverChanged(key, this.value);
        }
    }
}
