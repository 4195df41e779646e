package unnamed;

/** Posts work to the main thread; the same thing as MainThreadExecutor under the guide's name. */
public class UiThreadUtils extends MainThreadExecutor {
}
