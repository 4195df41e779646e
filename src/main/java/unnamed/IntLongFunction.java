package unnamed;

/**
 * A functional interface for functions that operate on the primitives {@code int} and {@code
 * long}, returning a result.
 *
 * @param <R> The return type of {@link #apply(int, long)}.
 */
public interface IntLongFunction<R> {

  /**
   * Applies this function to the given arguments.
   *
   * @param i The int argument.
   * @param l The long argument.
   * @return The result.
   */
  R apply(int i, long l);

  class Adapter {
    private Adapter() {}

    public static <R> IntLongFunction<R> adapt(final LongMapper<? extends R> source) {
      java.util.Objects.requireNonNull(source);
      return new IntLongFunction<R>() {
        @Override
        public R apply(final int i, final long l) {
          return source.apply(l);
        }
      };
    }
  }
}
