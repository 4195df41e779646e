/*
 * Computes the value once on first get using double-checked locking; a null result is recomputed
 * later.
 */
package unnamed;

// 懒加载
public abstract class LazyValue<T> {
  public volatile T value;

  public final T get(Object... paths) {
    if (value == null) {
      synchronized (this) {
        if (value == null) {
          value = compute(paths);
        }
      }
    }

    return value;
  }

  public abstract T compute(Object... paths);
}
