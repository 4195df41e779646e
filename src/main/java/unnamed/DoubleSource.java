/*
 * Defines a source of double values, plus factories that wrap a throwing supplier so that any
 * Throwable it raises yields a fixed fallback value instead.
 */
package unnamed;

public interface DoubleSource {
  public double getValue();
  
  public static class DoubleSources {
    private DoubleSources() {
    }
    
    public static DoubleSource withFallback(final ThrowingDoubleSupplier<Throwable> supplier, final double fallback) {
      return new DoubleSource() {
        @Override
        public double getValue() {
          try {
            return supplier.getValue();
          } catch (Throwable t) {
            return fallback;
          }
        }
      };
    }
    
    /**
     * A failure and a genuine zero look the same to callers of this source.
     */
    public static DoubleSource withZeroFallback(final ThrowingDoubleSupplier<Throwable> supplier) {
      return withFallback(supplier, 0.0d);
    }
  }
}
