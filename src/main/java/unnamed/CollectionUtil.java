/*
 * An emptiness test for collections that accepts null.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // Null counts as empty, so only a collection with at least one element passes.
        return collection != null && !collection.isEmpty();
    }
}
