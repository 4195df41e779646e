/*
 * Builds a Kotlin Random from the given seed, so equal seeds give equal sequences.
 */
package unnamed

import kotlin.random.Random

/** Random number sources from a seed. */
object RandomFactory {
    @JvmStatic
    fun create(seed: Long): Random = Random(seed)
}
