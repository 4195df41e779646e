/*
 * A single boolean carries the answer, so implementers need only one method.
 */
package unnamed;

/**
 * Answers the protocol dialog: true when the user agreed.
 */
public interface ProtocolCallback {
    void onResult(boolean agreed);
}
