/*
 * Calling navigation with a class asks ARouter for the provider registered for that interface.
 * ARouter creates it on the first request and calls its init. The instances returned here are not
 * kept, and ProviderConfig is requested before StatisticsService.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Starts the app's routed services once the user has agreed: ARouter creates each provider and
 * calls its init (the tool config, the statistics service).
 */
object ServiceInitializer {
    fun init() {
        ARouter.getInstance().navigation(ProviderConfig::class.java)
        ARouter.getInstance().navigation(StatisticsService::class.java)
    }
}
