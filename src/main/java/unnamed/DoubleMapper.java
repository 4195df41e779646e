/*
 * Maps a double to a double without boxing. The nested factory's identity returns a new mapper on
 * each call, and that mapper returns its input unchanged.
 */
package unnamed;

public interface DoubleMapper {
    
    double apply(double value);

    class DoubleMapperFactory {
        private DoubleMapperFactory() { }


        public static DoubleMapper identity() {
            return new DoubleMapper() {
                @Override
                public double apply(double value) {
                    return value;
                }
            };
        }

    }
}
