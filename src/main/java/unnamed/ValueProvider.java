/*
 * Single-method source of an int value for its callers.
 */
package unnamed;

public interface ValueProvider {
    int getValue();
}
