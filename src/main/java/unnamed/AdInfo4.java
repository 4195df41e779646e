/*
 * Read-only view of a loaded ad's price, id and source string.
 */
package unnamed;

/** What is known of a loaded ad: its price, its id and its source. */
public interface AdInfo4 {
    double getPrice();

    String getAdId();

    String getAdSource();
}
