/*
 * One method that hears each change of the statistics cache's state.
 */
package unnamed;

/**
 * Hears the statistics cache's state (2: events are waiting).
 */
public interface UploadCallback {

    void onStateChanged(int state);
}
