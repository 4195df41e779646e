/*
 * Initializes ARouter for the application, turning on its log and debug modes beforehand when
 * DebugConfig2.isDebug() is true.
 */
package unnamed

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class ARouterInitializer(context: Application) : BaseApplicationInit(context) {
    private fun initARouter() {
        if (DebugConfig2.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this.getApplication())
    }

    override fun onInit() {
        initARouter()
    }
}
