/*
 * String helper whose nullToEmpty turns null into an empty string and returns other strings
 * unchanged.
 */
package unnamed;

public class StringUtils {
    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }
}
