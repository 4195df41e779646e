/*
 * Hands back the video address unchanged; nothing is rewritten, checked or resolved.
 */
package unnamed;

/** Gives the address a video plays from: a remote address plays as it is. */
public class UrlResolver {
    public static String resolve(String url) {
        return url;
    }
}
