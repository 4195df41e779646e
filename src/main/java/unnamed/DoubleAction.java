/*
 * Callback taking a primitive double, plus static helpers that run two callbacks in sequence or
 * wrap a throwing consumer so its failures are caught.
 */
package unnamed;

public interface DoubleAction {

    void accept(double value);

    class DoubleConsumers {

        private DoubleConsumers() {
        }

        public static DoubleAction andThen(DoubleAction before, DoubleAction after) {
            return new DoubleAction() {
                @Override
                public void accept(double value) {
                    // If before throws, after is never reached and the exception propagates to the
                    // caller.
                    before.accept(value);
                    after.accept(value);
                }
            };
        }

        public static DoubleAction consumerOnError(
                ThrowingDoubleConsumer<Throwable> consumer) {
            // With no handler, any Throwable from the consumer is swallowed and the value is
            // dropped silently.
            return catchErrors(consumer, null);
        }

        public static DoubleAction catchErrors(
                final ThrowingDoubleConsumer<Throwable> consumer,
                final DoubleAction errorHandler) {
            return new DoubleAction() {
                @Override
                public void accept(double value) {
                    try {
                        consumer.accept(value);
                    } catch (Throwable e) {
                        // The handler receives the original value, not the Throwable, so it cannot
                        // see what failed.
                        if (errorHandler != null) {
                            errorHandler.accept(value);
                        }
                    }
                }
            };
        }
    }
}
