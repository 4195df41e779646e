/*
 * A single static helper that builds an AppManager for the given context through its builder.
 */
package unnamed;

import android.content.Context;

public class ContextHelper {

    public static AppManager obtainManager(Context context) {
        return AppManager.with(context).build();
    }
}
