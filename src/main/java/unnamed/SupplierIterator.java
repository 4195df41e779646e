/*
 * Endless iterator: hasNext is always true and each nextItem returns supplier.get(), so callers
 * must bound iteration themselves.
 */
package unnamed;

public class SupplierIterator<T> extends BaseIterator<T> {

    private final Supplier2<T> supplier;

    public SupplierIterator(Supplier2<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public T nextItem() {
        return supplier.get();
    }

}
