package unnamed;

import java.util.Iterator;

/**
 * 归约迭代器，依次输出种子值与每一步的累计结果
 */
public class ReducingIterator<T, R> extends ValueIterator<R> {

    /**
     * 存储源迭代器的引用
     * 泛型通配符<? extends T>表示该迭代器可以处理T类型或T的子类
     */
    private final Iterator<? extends T> iterator;

    /**
     * 存储归约操作的初始值
     * 泛型R表示归约操作的结果类型
     */
    private final R seed;

    /**
     * 存储归约操作的函数式接口
     * 泛型R和T分别表示归约结果和迭代元素的类型
     * 泛型通配符<? super R, ? super T>表示归约函数可以处理R类型或R的父类，T类型或T的父类
     */
    private final Accumulator<? super R, ? super T, ? extends R> reducer;

    /**
     * 构造一个新的ReducingIterator实例
     *
     * @param iterator 源迭代器
     * @param seed     初始累计值
     * @param reducer  归约函数
     */
    public ReducingIterator(Iterator<? extends T> iterator, R seed, Accumulator<? super R, ? super T, ? extends R> reducer) {
        this.iterator = iterator;
        this.seed = seed;
        this.reducer = reducer;
    }

    /**
     * 计算并获取下一个归约值
     * 初始状态下返回种子值作为第一个归约结果
     * 后续状态下通过归约函数处理下一个元素
     */
    @Override
    public void computeNext() {
        if (!this.computed) {
            // 初始状态：返回种子值作为第一个归约结果
            this.hasNextValue = true;
            this.nextValue = this.seed;
        } else if (this.hasNextValue = this.iterator.hasNext()) {
            // 后续状态：通过归约函数处理下一个元素
            T currentValue = this.iterator.next();
            this.nextValue = this.reducer.apply(this.nextValue, currentValue);
        }
    }
}
