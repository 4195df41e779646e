/*
 * Integer status constants; STATUS_OK and STATUS_1 share the value 1, so a check against either
 * matches the same code.
 */
package unnamed;

public class StatusCodes {

    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = -999;

    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;
    public static final int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
}
