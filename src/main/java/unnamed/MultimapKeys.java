package unnamed;

import com.google.common.collect.Multiset;

/** The keys of a multimap, each counted once per value it maps to. */
public interface MultimapKeys<K> extends Multiset<K> {
}
