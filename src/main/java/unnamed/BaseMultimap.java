package unnamed;

/** The common base of this package's multimap views. */
public interface BaseMultimap<K, V> {
}
