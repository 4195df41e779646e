/*
 * Holds eight int mode constants, MODE_ONE through MODE_EIGHT, each equal to its name's number,
 * declared out of numeric order.
 */
package unnamed;

public final class ModeConstants {

    public static final int MODE_FOUR = 4;
    public static final int MODE_SEVEN = 7;
    public static final int MODE_TWO = 2;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;
    public static final int MODE_ONE = 1;
    public static final int MODE_EIGHT = 8;
    public static final int MODE_THREE = 3;
}
