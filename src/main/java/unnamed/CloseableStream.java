/*
 * A source of values iterated once that holds something to release.
 */
package unnamed;

import java.io.Closeable;
import java.util.Iterator;

/** Values to iterate once, and close when done. */
public interface CloseableStream<T> extends Closeable {
    Iterator<T> iterator();

    /**
     * Redeclared without IOException, so callers of close() need no catch.
     */
    @Override
    void close();
}
