/*
 * Forces a LongStream through its pipeline with a no-op forEach; the stream is used up afterwards.
 */
package unnamed;

import java.util.stream.LongStream;

public final class LongStreamHelper {
    private LongStreamHelper() {
    }

    /** Runs the stream to its end, so that its pipeline (e.g. a peek) takes effect. */
    public static void consume(LongStream stream) {
        stream.forEach(value -> {
        });
    }
}
