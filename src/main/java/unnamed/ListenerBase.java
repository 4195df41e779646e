package unnamed;

/** The app's global listener class named in the config. */
public interface ListenerBase {
}
