/*
 * Matcher tests an item together with its position. Adapters.ofPredicate wraps an ItemPredicate,
 * rejects a null predicate at once and ignores the index.
 */
package unnamed;

public interface Matcher<T> {
    boolean matches(int index, T item);
    class Adapters {
        private Adapters() {}
        public static <T> Matcher<T> ofPredicate(ItemPredicate<? super T> predicate) {
            java.util.Objects.requireNonNull(predicate);
            return new Matcher<T>() {
                @Override public boolean matches(int index, T item) { return predicate.test(item); }
            };
        }
    }
}
