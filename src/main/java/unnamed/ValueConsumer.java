/*
 * A one-method value consumer with static helpers. andThen feeds one value to two consumers in
 * order. catchErrors and catchErrorsThen turn a consumer that may throw into one that does not
 * pass its failures on, optionally handing the value to a fallback.
 */
package unnamed;

public interface ValueConsumer <T> {

    void accept(T value);

    class Consumers {
        private Consumers() { }

        public static <T> ValueConsumer<T> catchErrors(ThrowingConsumer<? super T, Throwable> consumer) {
            return catchErrorsThen(consumer, null);
        }

        public static <T> ValueConsumer<T> andThen(
                ValueConsumer<? super T> consumer0,
                ValueConsumer<? super T> consumer1) {
            return new ValueConsumer<T>() {
                @Override
                public void accept(T value) {
                    // If consumer0 throws, consumer1 does not run and the exception propagates.
                    consumer0.accept(value);
                    consumer1.accept(value);
                }
            };
        }

        public static <T> ValueConsumer<T> catchErrorsThen(
                ThrowingConsumer<? super T, Throwable> consumer,
                ValueConsumer<? super T> fallback) { // 异常时的后续处理

            return new ValueConsumer<T>() {
                @Override
                public void accept(T value) {
                    // The null check runs at each accept, not at construction, and sits outside
                    // the try, so a null consumer fails only when used and that failure
                    // propagates.
                    java.util.Objects.requireNonNull(consumer);

                    try {
                        consumer.accept(value);
                    } catch (Throwable error) {
                        if(fallback != null) {
                            fallback.accept(value);
                        }
                    }
                }
            };
        }
    }
}
