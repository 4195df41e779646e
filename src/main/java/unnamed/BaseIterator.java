/*
 * Routes Iterator.next to nextItem and forbids removal. hasNext is still left to the subclass.
 */
package unnamed;

import java.util.Iterator;

/** An iterator whose subclass gives each next item; removing is not supported. */
public abstract class BaseIterator<T> implements Iterator<T> {

    public abstract T nextItem();

    @Override
    public T next() {
        return nextItem();
    }

    @Override
    public void remove() {
        // Any call to remove throws, so callers must not use removal on these iterators.
        throw new UnsupportedOperationException("remove");
    }
}
