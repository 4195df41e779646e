package unnamed;

import com.google.common.collect.Multimap;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

public final class MultimapForwarder {
    @CanIgnoreReturnValue
    public static Collection replaceValues(Multimap multimap, Object key, Iterable values) {
        return multimap.replaceValues_2(key, values);
    }

    public static Collection get(Multimap multimap, Object key) {
        return multimap.get_2(key);
    }

    public static Collection entries(Multimap multimap) {
        return multimap.entries_2();
    }

    @CanIgnoreReturnValue
    public static Collection removeAll(Multimap multimap, Object key) {
        return multimap.removeAll_2(key);
    }
}
