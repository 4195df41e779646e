/*
 * Orders AdInfo3 objects by their price, handing the double comparison to the inherited compare2.
 */
package unnamed;

import java.util.Comparator;

public class DoubleValueComparator extends DoubleComparator implements Comparator<AdInfo3> {

    @Override
    public int compare(AdInfo3 o1, AdInfo3 o2) {
        double a = o1.price;
        double b = o2.price;

        // The same reference counts as equal without comparing prices.
        return (o1 == o2) ? 0 : compare2(a, b);
    }
}
