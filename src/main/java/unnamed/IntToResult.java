package unnamed;

/**
 * Represents a function that accepts
 * one argument and produces a result.
 * <p>
 * This is a functional interface whose functional method is {@link #apply(int)}.
 */
public interface IntToResult<R> {

    R apply(int value);

    class IntMappers {
        private IntMappers() {
        }

        public static <R> IntToResult<R> safe(
                ThrowingFunction<? extends R, Throwable> function) {
            return withFallback(function, null);
        }

        public static <R> IntToResult<R> withFallback(
                final ThrowingFunction<? extends R, Throwable> function,
                final R fallback) {
            return new IntToResult<R>() {
                @Override
                public R apply(int value) {
                    try {
                        return function.apply(value);
                    } catch (Throwable e) {
                        return fallback;
                    }
                }
            };
        }
    }
}
