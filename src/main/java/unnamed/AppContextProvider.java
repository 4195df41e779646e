/*
 * Supplies the red-packet path by running StringDecoder.decode anew on every call, with nothing
 * cached.
 */
package unnamed;

/** App-level values the repositories ask for: the red-packet API path (a hidden constant). */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static String getRedPacketPath() {
        return StringDecoder.decode("");
    }
}
