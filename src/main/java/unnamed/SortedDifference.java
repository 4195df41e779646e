package unnamed;

import com.google.common.collect.MapDifference;

import com.google.common.annotations.GwtCompatible;

import java.util.SortedMap;

@GwtCompatible
public interface SortedDifference<K, V> extends MapDifference<K, V> {
    @Override
    SortedMap<K, V> o00oOooO();

    @Override
    SortedMap<K, V> oOOOooO0();

    @Override
    SortedMap<K, V> ooO00Ooo();

    @Override
    SortedMap<K, MapDifference.ValueDifference<V>> entriesDiffering();
}
