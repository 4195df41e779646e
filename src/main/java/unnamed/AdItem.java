package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

/** One source of a position as the ranking lists it: its config, its rank by ecpm and its loader once made. */
public class AdItem {
    public PositionConfigBean.PositionConfigItem config;
    public int rank;
    public AdLoader loader;
}
