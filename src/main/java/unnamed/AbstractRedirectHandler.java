/*
 * There is one abstract method; each subclass reads the JSON itself and answers with the boolean.
 */
package unnamed;

import android.content.Context;

/**
 * Handles a redirect message (JSON) when its action is this handler's: true when handled.
 */
public abstract class AbstractRedirectHandler {
    public abstract boolean handleRedirect(Context context, String json);
}
