/*
 * Holds queued downloads, which are checked or removed by DownloadTarget or by integer task id.
 */
package unnamed;

import java.util.List;

public interface TaskQueue {
    void addAll(List<Integer> list);
    void clearAll();
    boolean contains(DownloadTarget task);
    boolean containsId(int taskId);
    boolean remove(DownloadTarget task);
    int size();
}
