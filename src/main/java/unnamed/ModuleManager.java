/*
 * Looks up module services through ARouter's provider navigation by interface class, turning any
 * runtime failure into null.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds a module's service: the ARouter provider registered for the service's interface.
 */
public final class ModuleManager {

    private ModuleManager() {
    }

    /** The module's service, or null where none is registered (or routing isn't set up). */
    public static <T extends IProvider> T getService(Class<T> service) {
        try {
            // Every RuntimeException from the lookup becomes null, so callers must check for null
            // and cannot tell a missing service from a failed lookup.
            return ARouter.getInstance().navigation(service);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends IProvider> T getModule(Class<T> service) {
        return getService(service);
    }
}
