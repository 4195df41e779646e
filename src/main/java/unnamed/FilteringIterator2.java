package unnamed;

/**
 * A {@link ValueIterator} that skips the leading items of a source {@link CountingIterator} while they match a
 * {@link Matcher}, then returns every remaining item.
 *
 */
public class FilteringIterator2<T> extends ValueIterator<T> {

    private final CountingIterator<? extends T> source;
    private final Matcher<? super T> predicate;

    public FilteringIterator2(final CountingIterator<? extends T> source, final Matcher<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void computeNext() {

        if (!computed) {

            while ((hasNextValue = source.hasNext()) == true) {
                int currentPosition = source.getPosition();
                nextValue = source.next();

                // Stops at the first item that does not match the predicate.
                if (!predicate.matches(currentPosition, nextValue)) {
                    return;
                }
            }
        }

        // Past the leading matches, items are passed through as they come.
        hasNextValue = hasNextValue && source.hasNext();
        if (!(hasNextValue )) return;
        nextValue = source.next();
    }
}
