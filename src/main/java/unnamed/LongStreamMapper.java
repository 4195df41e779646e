/*
 * Function that passes a LongStream to LongStreamHelper.consume and then returns that same stream
 * object; INSTANCE is one shared instance for reuse.
 */
package unnamed;

import java.util.function.Function;
import java.util.stream.LongStream;

public final class LongStreamMapper implements Function {
    public static final LongStreamMapper INSTANCE = new LongStreamMapper();

    @Override
    public final Object apply(Object obj) {
        LongStream longStream = (LongStream) obj;
        LongStreamHelper.consume(longStream);
        return longStream;
    }
}
