/*
 * Process-wide switch that only start sets; nothing outside the object can clear it.
 */
package unnamed

/** The fallback taken when the start request fails on an emulator: once started, it stays on. */
object FallbackController {
    var started = false
        private set

    fun start() {
        started = true
    }
}
