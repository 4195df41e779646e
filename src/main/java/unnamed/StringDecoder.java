/*
 * A null argument comes back as null, so callers cannot assume a non-null result.
 */
package unnamed;

/**
 * The code's hidden strings pass through here. Nothing is decoded: each string is handed back as
 * it is given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
