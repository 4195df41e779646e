/*
 * Callback that receives strings one at a time through onEvent, then a completion signal.
 */
package unnamed;

public interface StringCallback {

    void onEvent(String line);

    void onComplete();
}
