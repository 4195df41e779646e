package unnamed;

/** The app's log sink named in the config. */
public interface Logger {
}
