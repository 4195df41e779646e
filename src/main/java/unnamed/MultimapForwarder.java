/*
 * Static helpers that forward to the matching Multimap methods on raw types and return whatever
 * the multimap returns, such as the values replaced or removed for a key.
 */
package unnamed;

import com.google.common.collect.Multimap;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

public final class MultimapForwarder {
    @CanIgnoreReturnValue
    public static Collection replaceValues(Multimap multimap, Object key, Iterable values) {
        return multimap.replaceValues(key, values);
    }

    public static Collection get(Multimap multimap, Object key) {
        return multimap.get(key);
    }

    public static Collection entries(Multimap multimap) {
        return multimap.entries();
    }

    @CanIgnoreReturnValue
    public static Collection removeAll(Multimap multimap, Object key) {
        return multimap.removeAll(key);
    }
}
