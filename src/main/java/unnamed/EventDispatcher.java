/*
 * Process-wide fan-out for events: a lazily created singleton holds a set of EventListener2
 * instances and forwards every onEvent and onEventV3 call to each of them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcher implements EventListener2 {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public static volatile EventDispatcher instance;
    /**
     * Iteration works on a snapshot, so listeners may register or unregister during dispatch;
     * adding the same listener twice has no effect.
     */
    public final CopyOnWriteArraySet<EventListener2> listeners = new CopyOnWriteArraySet<>();

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }

        return instance;
    }

    public void addListener(EventListener2 listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    public void removeListener(EventListener2 listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }

    }

    @Override
    public void onEvent(@NonNull String eventId, @NonNull String eventTag, String eventCat, long property, long value, String object) {
        // An exception from one listener stops delivery to the listeners after it.
        for (EventListener2 listener : this.listeners) {
            listener.onEvent(eventId, eventTag, eventCat, property, value, object);
        }

    }

    @Override
    public void onEventV3(@NonNull String eventId, @Nullable JSONObject class1) {
        for (EventListener2 listener : this.listeners) {
            listener.onEventV3(eventId, class1);
        }

    }
}
