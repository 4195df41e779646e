package unnamed;

public interface IntMapper {
    int apply(int value);

    /**
     * Holder of a mapper that returns its input unchanged.
     */
    class Identity {
        private Identity() {
        }

        public static IntMapper identity() {
            return new IntMapper() {
                @Override
                public int apply(int value) {
                    return value;
                }
            };
        }
    }
}
