/*
 * An immutable holder that pairs a load with one pool config, kept by reference as passed.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** A load of a pool's position with the pool's own config (BottomAdPoolManager's items). */
public class AdLoadParam {
    public final PositionConfigBean config;

    public AdLoadParam(PositionConfigBean config) {
        this.config = config;
    }
}
