/*
 * Lets each animation value type supply its own reader; the scale factor comes with every call.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Reads one value of an animation's JSON, scaled to the screen. */
public interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
