package unnamed;

/**
 * A callback for receiving a {@link Boolean} value.
 */
public interface BooleanCallback {

  /**
   * Receive the result of the operation.
   */
  void onResult(boolean result);

  class Combiner {

    private Combiner() {}

    /**
     * Combines two callbacks into one.
     */
    public static BooleanCallback combine(final BooleanCallback first, final BooleanCallback second) {
      return new BooleanCallback() {
        @Override
        public void onResult(boolean result) {
          first.onResult(result);
          second.onResult(result);
        }
      };
    }
  }
}
