package unnamed;

/** A task the app runs when an ad page closes. */
public interface CloseTask<T> {
}
