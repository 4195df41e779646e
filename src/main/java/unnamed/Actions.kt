/*
 * These are aliases only: each names a Kotlin function type that returns Unit.
 */
package unnamed

/** Callbacks the widget holders hand on: with no, one or three arguments. */
typealias Action0 = () -> Unit
typealias Action1<T> = (T) -> Unit
typealias Action3<A, B, C> = (A, B, C) -> Unit
