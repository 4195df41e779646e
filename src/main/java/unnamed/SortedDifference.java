/*
 * Narrows Guava's MapDifference so that each view of a comparison between sorted maps comes back
 * as a SortedMap, keeping key order.
 */
package unnamed;

import com.google.common.collect.MapDifference;

import com.google.common.annotations.GwtCompatible;

import java.util.SortedMap;

@GwtCompatible
public interface SortedDifference<K, V> extends MapDifference<K, V> {
    @Override
    SortedMap<K, V> entriesOnlyOnLeft();

    @Override
    SortedMap<K, V> entriesOnlyOnRight();

    @Override
    SortedMap<K, V> entriesInCommon();

    @Override
    SortedMap<K, MapDifference.ValueDifference<V>> entriesDiffering();
}
