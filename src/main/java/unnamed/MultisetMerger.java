package unnamed;

import com.google.common.collect.Multisets;

import java.util.function.BinaryOperator;

public final class MultisetMerger implements BinaryOperator {

    public static final MultisetMerger INSTANCE = new MultisetMerger();

    @Override
    public final Object apply(Object a, Object b) {
        Multisets.oo00Oo00((SortedMultisetNode) a, (SortedMultisetNode) b);
        return a;
    }
}
