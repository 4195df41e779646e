/*
 * Builds hasNext and next on one subclass hook, computeNext, which fills nextValue and
 * hasNextValue; remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that works one value ahead: subclasses set {@link #nextValue} and
 * {@link #hasNextValue} in {@link #computeNext}; the first value is computed on first access.
 */
public abstract class ValueIterator<T> implements Iterator<T> {
    public boolean computed;
    public T nextValue;
    public boolean hasNextValue;

    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        if (!computed) {
            computeNext();
            computed = true;
        }
        return hasNextValue;
    }

    @Override
    public T next() {
        // A next call with no hasNext before it still computes the first value, so a loop of bare
        // next calls works.
        if (!computed) {
            hasNext();
        }
        if (!hasNextValue) {
            throw new NoSuchElementException();
        }
        T result = nextValue;
        // The following value is computed before this one is returned. For a subclass yielding
        // only 1, hasNext computes 1 and answers true. Next returns 1 and computes again, setting
        // hasNextValue false, so a further next throws.
        computeNext();
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
