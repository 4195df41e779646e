/*
 * Holds at most one MediaPlayer. close stops it if it is playing, releases it and drops the
 * reference, and stop is the same call.
 */
package unnamed

import android.media.MediaPlayer

/**
 * The charge screen's sound: the player that sounds while the charge animation shows. Closing the
 * screen, leaving it or turning its sound off stops and releases it.
 */
object ReportHelper {
    private var player: MediaPlayer? = null

    fun close() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        // Clearing the reference after release keeps a released player from being used again; with
        // no player, both calls do nothing.
        player = null
    }

    fun stop() = close()
}
