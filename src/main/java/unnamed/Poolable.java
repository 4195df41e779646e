/*
 * The key is handed back to its pool through offer for reuse.
 */
package unnamed;

/** A key that goes back to its pool when it is no longer used. */
public interface Poolable {
    void offer();
}
