/*
 * Orders doubles in descending order: compare2(5, 3) is -1 and compare2(3, 5) is 1.
 */
package unnamed;

public class DoubleComparator {

    public int compare2(double d, double d2) {
        if (d == d2) {
            return 0;
        }
        return d > d2 ? -1 : 1;
    }
}
