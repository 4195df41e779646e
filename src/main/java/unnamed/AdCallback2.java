/*
 * Callback for ad display events; only onShow must be implemented.
 */
package unnamed;

public interface AdCallback2 {

    void onShow();

    default void onClose() {
    }

    default void onClick() {
    }

    default void onButton1() {
    }

    default void onDismiss() {
    }
}
