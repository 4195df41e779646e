/*
 * Receives batches taken from the statistics cache; StatUploader sends them onward.
 */
package unnamed;

import com.xiang.yun.common.statistics.cache.repository.Stat;

import java.util.List;

/**
 * Where a batch of cached statistics goes to be uploaded.
 */
public interface StatCacheSource {

    void upload(List<Stat> stats);
}
