/*
 * A config naming an unknown platform is filtered because create returns null. For a known
 * platform, an instance is built just for this test and then discarded.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** The debug build's source filter: a source whose platform the app doesn't carry is left out (and the tester told). */
public class AdDebugLog implements AdFilter {
    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem config) {
        return AdContextFactory.create(config.getAdPlatform()) == null;
    }
}
