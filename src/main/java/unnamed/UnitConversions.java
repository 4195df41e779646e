/*
 * Static helpers for converting time, angle, temperature and speed, plus constants that each equal
 * 1. Integer divisions truncate toward zero, and integer multiplications can overflow int without
 * any error.
 */
package unnamed;

public class UnitConversions {
    /**
     * Every ONE_ constant below is 1 or 1.0, whatever its letter.
     */
    public static final int ONE_T = 1;
    public static final int ONE_M = 1;
    public static final int ONE_Q = 1;
    public static final int ONE_P = 1;
    public static final int ONE_D = 1;
    public static final int ONE_K = 1;
    public static final int ONE_A = 1;
    public static final int ONE_U = 1;
    public static final int ONE_N = 1;
    public static final int ONE_E = 1;
    public static final double ONE_S = 1.0;
    public static final int ONE_G = 1;
    public static final int ONE_B = 1;
    public static final int ONE_L = 1;
    public static final int ONE_I = 1;
    public static final int ONE_O = 1;
    public static final int ONE_F = 1;
    public static final int ONE_J = 1;
    public static final int ONE_C = 1;
    public static final double ONE_DOUBLE_B = 1.0;
    public static final int ONE_H = 1;

    public static int minutesToSeconds(int min) {
        return min * 60;
    }

    public static int msToSeconds(int ms) {
        // Truncates toward zero, so 1999 gives 1 and -1500 gives -1; msToSecondsAlt and
        // msToSecondsFloor use the same arithmetic.
        return ms / 1000;
    }

    public static int secondsToMinutes(int sec) {
        // Truncates, so 119 seconds gives 1.
        return sec / 60;
    }

    public static double radiansToDegrees(double rad) {
        return Math.toDegrees(rad);
    }

    public static int msToSecondsAlt(int ms) {
        return ms / 1000;
    }

    public static double degreesToRadians(double deg) {
        return Math.toRadians(deg);
    }

    public static int msToSecondsFloor(int ms) {
        return ms / 1000;
    }

    public static int minutesToSecondsAlt(int min) {
        return min * 60;
    }

    /**
     * Subtracts a whole 273 from its argument, so 300 gives 27.
     */
    public static int kelvinToCelsius(int celsius) {
        return celsius - 273;
    }

    public static int secondsToMillis(int sec) {
        // Overflows int for inputs above 2147483, and the Alt and B variants behave the same way.
        return sec * 1000;
    }

    public static int secondsToMillisAlt(int sec) {
        return sec * 1000;
    }

    public static int secondsToMillisB(int sec) {
        return sec * 1000;
    }

    public static double kmhToMs(double kmh) {
        // Divides by 3.6, the number of km/h in one m/s, so 36 gives 10.0.
        return kmh / 3.6;
    }

    public static int celsiusToKelvin(int kelvin) {
        // Adds a whole 273, so 0 gives 273.
        return kelvin + 273;
    }

    public static double msToKmh(double ms) {
        return ms * 3.6;
    }

    public static int hoursToMinutes(int hr) {
        return hr * 60;
    }


}
