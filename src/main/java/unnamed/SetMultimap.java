/*
 * Multimap that narrows keys() to MultimapKeys and adds asMultimap, which returns a plain
 * Multimap.
 */
package unnamed;

import com.google.common.collect.Multimap;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public interface SetMultimap<K, V> extends BaseMultimap<K, V>, Multimap<K, V> {
    @Override
    MultimapKeys keys();

    Multimap<K, V> asMultimap();
}
