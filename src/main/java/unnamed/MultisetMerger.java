/*
 * Merges two Guava multisets by adding all of b's counts into a and returning a, so the first
 * argument is mutated.
 */
package unnamed;

import com.google.common.collect.Multiset;

import java.util.function.BinaryOperator;

public final class MultisetMerger implements BinaryOperator {

    public static final MultisetMerger INSTANCE = new MultisetMerger();

    @Override
    public final Object apply(Object a, Object b) {
        ((Multiset) a).addAll((Multiset) b);
        return a;
    }
}
