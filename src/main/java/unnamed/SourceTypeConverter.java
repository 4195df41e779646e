/*
 * Lower-cases a source type, turning null into an empty string, e.g. "Foo" gives "foo".
 */
package unnamed;

/** The name a loss notice gives the winning platform: its source type, lower case. */
public final class SourceTypeConverter {
    private SourceTypeConverter() {
    }

    public static String convert(String sourceType) {
        return sourceType == null ? "" : sourceType.toLowerCase();
    }
}
