/*
 * Forwards decode to StringDecoder.decode and adds nothing of its own.
 */
package unnamed;

/** The same hidden-string pass-through as {@link StringDecoder}, under the name some files use. */
public final class SdkDecTool {
    private SdkDecTool() {
    }

    public static String decode(String encoded) {
        return StringDecoder.decode(encoded);
    }
}
