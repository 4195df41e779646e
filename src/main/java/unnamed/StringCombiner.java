/*
 * Strategy for testing whether two strings match and for merging or combining them.
 */
package unnamed;

public interface StringCombiner {
    boolean matches(String data1, String data2);

    String merge(String data1, String data2);

    String combine(String data1, String data2);
}
