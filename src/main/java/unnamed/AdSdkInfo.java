package unnamed;

/** Which ad SDK build the app carries, as given in the config. */
public class AdSdkInfo {
}
