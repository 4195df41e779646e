/*
 * Maps an adapter's capabilities to an ad source type.
 */
package unnamed;

import com.xiang.yun.major.adcore.global.AdSourceType;

/** The kind of ad a GDT adapter delivers. */
public final class SourceTypeResolver {
    private SourceTypeResolver() {
    }

    /**
     * Full screen is checked first, so an adapter that also supports reward still resolves to
     * INTERACTION; neither gives OTHER.
     */
    public static AdSourceType resolve(BaseAdAdapter3 adapter) {
        if (adapter.supportsFullScreen()) {
            return AdSourceType.INTERACTION;
        }
        return adapter.isRewardSupported() ? AdSourceType.REWARD_VIDEO : AdSourceType.OTHER;
    }
}
