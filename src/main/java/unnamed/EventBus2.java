/*
 * Keeps one LiveData per string key, created on first use by either posting or observing and never
 * removed. A post replaces the key's value, and observers see it while their owner is at least
 * started. An observer added later still gets the last value posted.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-app event bus by key: posts go to the observers of that key while their owner is active.
 */
public final class EventBus2 {
    private static final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private EventBus2() {
    }

    /**
     * Synchronized so two threads using a new key at once share one channel. The cast is
     * unchecked, so an observer of the wrong type fails only when a value reaches it.
     */
    @SuppressWarnings("unchecked")
    private static synchronized <T> MutableLiveData<T> channel(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(key, data);
        }
        return (MutableLiveData<T>) data;
    }

    public static <T> void observe(String key, LifecycleOwner owner, Observer<T> observer) {
        EventBus2.<T>channel(key).observe(owner, observer);
    }

    public static <T> void subscribe(String key, LifecycleOwner owner, Observer<T> observer) {
        observe(key, owner, observer);
    }

    public static void post(String key, Object value) {
        // postValue may be called from any thread and delivers on the main thread; several posts
        // before delivery leave only the last.
        channel(key).postValue(value);
    }

    public static void postEvent(String key, Object value) {
        post(key, value);
    }
}
