/*
 * Callback for an operation's outcome, plus integer status codes numbered 0 to 4.
 */
package unnamed;

public interface ResultListener {
    int STATUS_NONE = 0;
    int STATUS_LOADING = 1;
    int STATUS_SUCCESS = 2;
    int STATUS_CANCELLED = 3;
    int STATUS_FAILED = 4;
    void onSuccess();

    void onError(int status);
}
