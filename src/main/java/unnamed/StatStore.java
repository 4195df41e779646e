/*
 * Forwards a batch to its upload source, dropping it silently when the batch is null or empty or
 * there is no source.
 */
package unnamed;

import com.xiang.yun.common.statistics.cache.repository.Stat;

import java.util.List;

/**
 * Hands batches taken from the cache on to their upload.
 */
public class StatStore {

    private final StatCacheSource source;

    public StatStore(StatCacheSource source) {
        this.source = source;
    }

    public void submit(List<Stat> stats) {
        if (source != null && stats != null && !stats.isEmpty()) {
            source.upload(stats);
        }
    }
}
