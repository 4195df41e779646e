@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KProperty

// Inline operator function for Lazy value access
inline operator fun <T> Lazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value

// Creates a Lazy that is already initialized with the given value.
fun <T> lazyOf(value: T): Lazy<T> {
    return kotlin.lazyOf(value)
}
