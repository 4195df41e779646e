/*
 * Lets a generic pool make, measure and cap arrays of type T.
 */
package unnamed;

/** Describes the arrays a pool hands out: how to make one, its size, and the pool's limits. */
public interface Pool<T> {
    T newArray(int size);

    int sizeOf(T array);

    String getTag();

    int getMaxSize();
}
