/*
 * Blocks live in a SparseArray keyed by task id: enqueueing a second block with the same id
 * replaces the first, and a flag or progress update for an id with no block is dropped without a
 * sign. Nothing here removes a block.
 */
package unnamed;

import android.util.SparseArray;

/** Keeps the shown state (TaskBlock) of each download by task id, for TaskListenerAdapter. */
public class TaskHelper {
    private final SparseArray<TaskBlock> blocks = new SparseArray<>();

    public void enqueue(TaskBlock block) {
        blocks.put(block.getId(), block);
    }

    public TaskBlock findBlock(int id) {
        return blocks.get(id);
    }

    public void updateFlag(int id, byte flag) {
        TaskBlock block = blocks.get(id);
        if (block != null) {
            block.setFlag(flag);
        }
    }

    public void updateProgress(int id, int soFarBytes, int totalBytes) {
        TaskBlock block = blocks.get(id);
        if (block != null) {
            block.setProgress(soFarBytes, totalBytes);
        }
    }
}
