/*
 * Builds an AppManager through a Builder that narrows the given context to the application context
 * wherever one is available, so the manager doesn't hold on to an activity.
 */
package unnamed;

import android.content.Context;

/** The app-level manager ContextHelper obtains for a context: it holds the application context. */
public class AppManager {
    private final Context context;

    private AppManager(Context context) {
        this.context = context;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            // Falls back to the given context when getApplicationContext returns null; a null
            // context throws NullPointerException here.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public AppManager build() {
            return new AppManager(context);
        }
    }
}
