package unnamed;

public class StringUtils {
    public static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }
}
