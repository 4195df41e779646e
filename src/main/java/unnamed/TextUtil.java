/*
 * Appends each part to the caller's builder, so its earlier content stays and the builder keeps
 * growing across calls.
 */
package unnamed;

/** Joins strings through the given builder. */
public final class TextUtil {
    private TextUtil() {
    }

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
