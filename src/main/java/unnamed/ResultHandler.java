package unnamed;

/**
 * Callback pair that receives either a CallResult on success or a failure reason string.
 */
public interface ResultHandler {

    void onResult(CallResult result);

    void onFailure(String reason);
}
