package unnamed;

import com.google.common.collect.Multiset;

import java.util.function.BinaryOperator;

public final class MultisetMerger2 implements BinaryOperator {

    public static final MultisetMerger2 INSTANCE = new MultisetMerger2();

    // Applies the second node to the first and returns the first.
    @Override
    public final Object apply(Object a, Object b) {
        Multiset first = (Multiset) a;
        first.addAll((Multiset) b);
        return first;
    }
}
