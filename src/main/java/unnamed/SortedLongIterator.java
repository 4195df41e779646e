/*
 * Yields the values of a primitive long iterator in ascending order. The first computeNext call
 * drains the whole source into an array and sorts it, and each call then hands out the element at
 * position. computed, hasNextValue and nextValue come from the parent iterator class.
 */
package unnamed;

import java.util.Arrays;

/**
 * 有序长整型数组的迭代器实现
 * 将数据源的值排序后依次遍历
 */
public class SortedLongIterator extends PrimitiveIterators.AbstractLongIterator {
    /**
     * 数据源迭代器
     */
    private final PrimitiveIterator.OfLong source;
    /**
     * 排序后的长整型数组
     */
    private long[] sortedValues;
    /**
     * 当前遍历位置
     */
    private int position;

    public SortedLongIterator(PrimitiveIterator.OfLong source) {
        this.source = source;
        this.position = 0;
    }

    @Override
    public void computeNext() {
        // Runs only on the first call, so the source is read once and sorted once.
        if (!computed) {
            // 首次计算时，将数据源转换为数组并排序
            sortedValues = LongArrays.toArray(source);
            Arrays.sort(sortedValues);
        }
        // 判断是否还有下一个元素
        hasNextValue = position < sortedValues.length;
        // For a source of 3, 1, 2 the calls yield 1, 2, 3, then hasNextValue turns false.
        if (hasNextValue) {
            nextValue = sortedValues[position++];
        }
    }
}
