/*
 * A process-wide cache of inflated views keyed by LayoutProvider, so a provider's layout is
 * inflated only on a miss. The same View instance is then reused until the LruMap evicts it or
 * clear empties the cache.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class ViewCache {

    public static final ViewCache INSTANCE = new ViewCache();

    private static final LruMap<LayoutProvider, View> cache = new LruMap<>();

    private ViewCache() {
    }

    /** 清空缓存 */
    public final void clear() {
        cache.clear();
    }

    /**
     * 获取缓存的 View，如果不存在则 inflate 并缓存。
     */
    public final View getOrInflate(Context context, LayoutProvider provider) {
        LruMap<LayoutProvider, View> cache = ViewCache.cache;
        View cached = cache.get(provider);
        // A miss, either never inflated or evicted, inflates afresh with a null root, so no parent
        // layout params are applied. Every caller gets the same View object, which Android lets
        // belong to only one parent at a time.
        if (cached == null) {
            View view = LayoutInflater.from(context).inflate(provider.getLayoutId(), null);
            cache.put(provider, view);
            return view;
        }
        return cached;
    }
}
