/*
 * Keeps a process-wide cache of ARouter providers keyed by route path, held in a lazily created
 * singleton. Each typed accessor passes a fixed decoded path to getProvider, which navigates only
 * on the first request for that path and serves later requests from the map.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xiang.yun.common.base.services.IModuleSceneAdService;
import com.xiang.yun.common.base.services.IUserService;

import java.util.HashMap;

public class ProviderRegistry {
    private static volatile ProviderRegistry instance;
    private HashMap<String, IProvider> providers = new HashMap<>();
    /**
     * Double-checked locking on the volatile instance field ensures one registry is created even
     * under concurrent first calls.
     */
    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }
        return instance;
    }
    @Nullable
    public IUserService getAccountProvider() {
        return getProvider(StringDecoder.decode(""));
    }
    // Resolves a provider by its route path and caches it
    public <T extends IProvider> T getProvider(String path) {
        // An empty path gives null; a path seen before returns its cached value, even a cached
        // null; a navigation that throws is not cached, so the next call retries. The unchecked
        // cast means a type mismatch surfaces as ClassCastException in the caller.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (providers.containsKey(path)) {
            return (T) providers.get(path);
        }
        IProvider provider = null;
        try {
            provider = (IProvider) ARouter.getInstance().build(path).navigation();
            providers.put(path, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) provider;
    }
    @Nullable
    public ShareProvider getShareProvider() {
        return getProvider(StringDecoder.decode(""));
    }
    @Nullable
    public PushProvider getPushProvider() {
        return getProvider(StringDecoder.decode(""));
    }
    @Nullable
    public StatisticsService getStatisticsProvider() {
        return getProvider(StringDecoder.decode(""));
    }
    @Nullable
    public IModuleSceneAdService getAdProvider() {
        return getProvider(StringDecoder.decode(""));
    }
}
