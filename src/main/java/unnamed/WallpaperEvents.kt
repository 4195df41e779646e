/*
 * Keeps one MutableLiveData per event name, made on first use, and a set of every channel that has
 * ever had a post. A new observer consults that set: LiveData hands its current value to a new
 * observer, so on a channel already posted to the first delivery is dropped. EventHub is a thin
 * front that leaves the value type to observe.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * In-app events by name (e.g. the live wallpaper service telling the preview pages that a scene was
 * set). An observer sees only what is posted after it started observing.
 */
object WallpaperEvents {
    private val channels = HashMap<String, MutableLiveData<Any?>>()
    private val posted = HashSet<MutableLiveData<Any?>>()

    /**
     * Synchronized so two threads asking for the same new name get the same LiveData.
     */
    @Synchronized
    private fun data(name: String): MutableLiveData<Any?> = channels.getOrPut(name) { MutableLiveData() }

    @JvmStatic
    fun <T> channel(name: String): Channel<T> = Channel(data(name))

    @Synchronized
    internal fun wasPosted(data: MutableLiveData<Any?>) = data in posted

    /** Posts a value from any thread; observers get it on the main thread. */
    @JvmStatic
    fun post(name: String, value: Any?) {
        val data = data(name)
        // The channel is marked under the object's lock before postValue, so any observer starting
        // after this call knows to skip the replay.
        synchronized(this) { posted.add(data) }
        data.postValue(value)
    }

    class Channel<T> internal constructor(private val data: MutableLiveData<Any?>) {
        @Suppress("UNCHECKED_CAST")
        fun observe(owner: LifecycleOwner, observer: Observer<T>) {
            // Suppose post("set", a) runs and an observer starts later. Then wasPosted is true,
            // the replay of a is dropped, and only the next post reaches the observer. With no
            // earlier post, nothing is skipped.
            var skipCurrent = wasPosted(data)
            data.observe(owner) { value ->
                if (skipCurrent) {
                    skipCurrent = false
                } else {
                    observer.onChanged(value as T)
                }
            }
        }
    }
}

/** The same events as [WallpaperEvents]; the observer's type gives the value's type. */
object EventHub {
    @JvmStatic
    fun channel(name: String): AnyChannel = AnyChannel(name)

    class AnyChannel internal constructor(private val name: String) {
        fun <T> observe(owner: LifecycleOwner, observer: Observer<T>) {
            WallpaperEvents.channel<T>(name).observe(owner, observer)
        }
    }
}
