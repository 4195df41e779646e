package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 用于计算每一个view的SpanSize
 *
 */
public interface SpanSizeProvider {
    /**
     * 该函数返回每一个index位置view需要占据几个位置
     *
     * @param manager 此时的GridLayoutManager
     * @param index 该view所在的位置
     * @param spanCount GridLayoutManager设置的spanCount
     * @return view需要占据的span数
     */
    int getSpanSize(@NonNull GridLayoutManager manager, int index, int spanCount);
}
