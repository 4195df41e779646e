package unnamed;

/** The config bean a ResultListener2 gets back with its local files. */
public class ConfigItem {
}
