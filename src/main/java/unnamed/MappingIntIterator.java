/*
 * Lazily transforms an int iterator: hasNext defers to the source, and each nextInt pulls one
 * source value and returns the mapper's result.
 */
package unnamed;

public class MappingIntIterator extends PrimitiveIterator.OfInt {
    
    private final PrimitiveIterator.OfInt source;
    private final IntMapper mapper;

    public MappingIntIterator(PrimitiveIterator.OfInt source, IntMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public int nextInt() {
        return mapper.apply(source.nextInt());
    }
}
