/*
 * A single-method generic callback; T is whatever event its loader emits.
 */
package unnamed;

/** Hears a loader's events (HighEcpmPositionLoader's loaded positions). */
public interface AdLoadListener<T> {
    void onEvent(T event);
}
