/*
 * Recursively visits every nested sub-array and returns the argument unchanged, so that
 * @EnsuresNonNull lets callers treat it as non-null afterwards.
 */
package unnamed;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/** Utility methods for safe access to potentially nullable arrays. */
public final class NonNullArrays {

    private NonNullArrays() {
        throw new AssertionError("shouldn't be instantiated");
    }

    @EnsuresNonNull("#1")
    public static <T> T[][] ensureNonNull2dArray(T[][] array) {
        return ensureNonNullElements(array);
    }

    @EnsuresNonNull("#1")
    public static <T> T[][][][][] ensureNonNull5dArray(T[][][][][] array) {
        return ensureNonNullElements(array);
    }

    /**
     * Each element is handed to ensureComponentsNonNull, which recurses back here for object
     * arrays, so all depths are walked.
     */
    private static <T> T[] ensureNonNullElements(T[] array) {
        for (int i = 0; i < array.length; i++) {
            ensureComponentsNonNull(array[i]);
        }
        return array;
    }

    @EnsuresNonNull("#1")
    public static <T> T[][][] ensureNonNull3dArray(T[][][] array) {
        return ensureNonNullElements(array);
    }

    @EnsuresNonNull("#1")
    public static <T> T[][][][] ensureNonNull4dArray(T[][][][] array) {
        return ensureNonNullElements(array);
    }

    /**
     * Calling getClass on a null element throws NullPointerException, which is the only runtime
     * check; non-array elements and primitive arrays end the recursion.
     */
    private static void ensureComponentsNonNull(Object array) {
        Class<?> componentType = array.getClass().getComponentType();
        if (componentType != null && !componentType.isPrimitive()) {
            ensureNonNullElements((Object[]) array);
        }
    }

    @EnsuresNonNull("#1")
    public static <T> T ensureNonNull(T value) {
        // Performs no check; only the annotation changes what the nullness checker assumes.
        return value;
    }

    @EnsuresNonNull("#1")
    public static <T> T[] ensureNonNullArray(T[] array) {
        return ensureNonNullElements(array);
    }
}
