/*
 * Initializes AppSdk unless it reports itself initialized already. It uses the stored config, or a
 * default AdConfig built here when none was set.
 */
package unnamed

import com.blankj.utilcode.util.Utils

/**
 * Starts the ad SDK once the user has agreed, with the config the app gave it (or a default one).
 */
object SdkInitializer {
    fun init() {
        if (!AppSdk.isInitialized()) {
            AppSdk.initApp(Utils.getApp(), AppSdk.getConfig() ?: AdConfig.builder().build())
        }
    }
}
