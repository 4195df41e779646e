/*
 * Flattens a source iterator by mapping each element to a CloseableStream and yielding that
 * stream's elements in turn. computeNext fills the nextValue and hasNextValue fields inherited
 * from ValueIterator. Each stream is closed before the next source element is mapped, and the last
 * one is closed once the source runs out.
 */
package unnamed;

import java.util.Iterator;

public class FlatMapIterator<T, R> extends ValueIterator<R> {

    private final Iterator<? extends T> source;
    private final Mapper<? super T, ? extends CloseableStream<? extends R>> mapper;
    /**
     * currentInner and currentCloseable are always set together from the same mapped stream.
     */
    private Iterator<? extends R> currentInner;
    private CloseableStream<? extends R> currentCloseable;

    public FlatMapIterator(Iterator<? extends T> source, Mapper<? super T, ? extends CloseableStream<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void computeNext() {
        // Keeps draining the current stream without pulling from the source.
        if (currentInner != null && currentInner.hasNext()) {
            nextValue = currentInner.next();
            hasNextValue = true;
            return;
        }
        while (source.hasNext()) {
            if (currentInner == null || !currentInner.hasNext()) {
                if (currentCloseable != null) {
                    currentCloseable.close();
                    currentCloseable = null;
                }
                T innerSource = source.next();
                CloseableStream<? extends R> closeable = mapper.apply(innerSource);
                // A null mapping is skipped: currentInner still holds the exhausted iterator, so
                // the loop moves on and maps the next source element.
                if (closeable != null) {
                    currentInner = closeable.iterator();
                    currentCloseable = closeable;
                }
            }
            if (currentInner != null && currentInner.hasNext()) {
                nextValue = currentInner.next();
                hasNextValue = true;
                return;
            }
        }
        // Reached only when the source is empty and the current stream has no more elements, so
        // the last open stream is closed here.
        hasNextValue = false;
        if (currentCloseable != null) {
            currentCloseable.close();
            currentCloseable = null;
        }
    }
}
