/*
 * Callback notified with the new, non-null ViewState whenever the state changes.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StateListener {
    void onStateChanged(@NonNull ViewState state);
}
