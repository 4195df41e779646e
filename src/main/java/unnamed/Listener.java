/*
 * Declares a single callback, onComplete, taking no arguments and returning nothing.
 */
package unnamed;

public interface Listener {

    void onComplete();

}
