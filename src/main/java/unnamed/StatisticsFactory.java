/*
 * Lazily creates one process-wide StatisticsDelegate, using double-checked locking on a volatile
 * field. The ad service may supply a third-party delegate class, which is instantiated by
 * reflection. If the scene-ad parameters are empty, no class is given, or instantiation throws,
 * DefaultStatistics is used instead.
 */
package unnamed;

import com.xiang.yun.common.base.services.IModuleSceneAdService;

public class StatisticsFactory {

    private static volatile StatisticsDelegate s_statisticsDelegate;

    public static StatisticsDelegate getInstance() {
        if (s_statisticsDelegate == null) {
            synchronized (StatisticsDelegate.class) {
                if (s_statisticsDelegate == null) {
                    generate();
                }
            }
        }
        return s_statisticsDelegate;
    }

    private static void generate() {
        IModuleSceneAdService iModuleSceneAdService = ModuleManager.getService(IModuleSceneAdService.class);
        if (
                !iModuleSceneAdService.isSceneAdParamEmpty() &&
                        iModuleSceneAdService.getThirdPartyStatisticsClass() != null
        ) {
            Class<? extends StatisticsDelegate> delegateClass = iModuleSceneAdService.getThirdPartyStatisticsClass();
            try {
                s_statisticsDelegate = delegateClass.newInstance();
                return;
            } catch (Exception e) {
            }
        }
        s_statisticsDelegate = new DefaultStatistics();
    }
}
