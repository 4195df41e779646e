/*
 * Iterator adapter that passes hasNext and remove through to a wrapped iterator and runs each
 * element from next through the subclass's transform.
 */
package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.annotations.GwtCompatible;

import java.util.Iterator;

@GwtCompatible
public abstract class TransformedIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> source;

    public TransformedIterator(Iterator<? extends F> iterator) {
        this.source = Preconditions.checkNotNull(iterator);
    }

    public abstract T transform(F from);

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final T next() {
        // transform runs lazily, once per call to next, so remove still acts on the element the
        // source returned last.
        return this.transform(this.source.next());
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}
