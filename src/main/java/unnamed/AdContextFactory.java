/*
 * A static registry filled once in the static block. create makes a new instance through the
 * no-argument constructor on every call. Keys are upper-cased both when registered and when looked
 * up, so "kuaishou", "KuaiShou" and "KUAISHOU" all find the same class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad platforms the app carries, by the platform name a config gives: AdPlatformManager makes
 * the one a config names (getPlatform) and holds it.
 */
public class AdContextFactory {
    private static final Map<String, Class<? extends AdContext>> classes = new HashMap<>();

    static {
        register(com.xiang.yun.major.adunit.baiducore.BaiduSource.NAME, com.xiang.yun.major.adunit.baiducore.BaiduSource.class);
        register(com.xiang.yun.major.adunit.csjcore.CSJSource.NAME, com.xiang.yun.major.adunit.csjcore.CSJSource.class);
        register(com.xiang.yun.major.adunit.gdtcore.GDTSource.NAME, com.xiang.yun.major.adunit.gdtcore.GDTSource.class);
        register(com.xiang.yun.major.adunit.kuaishoucore.KuaiShouSource.NAME, com.xiang.yun.major.adunit.kuaishoucore.KuaiShouSource.class);
        register(com.xiang.yun.major.adcore.ad.adsources.hudong_ad.HdAdSource.NAME, com.xiang.yun.major.adcore.ad.adsources.hudong_ad.HdAdSource.class);
    }

    public static void register(String alias, Class<? extends AdContext> clazz) {
        classes.put(alias.toUpperCase(), clazz);
    }

    /** A new platform object for the alias, or null when the app carries no such platform. */
    public static AdContext create(String alias) {
        Class<? extends AdContext> clazz = alias == null ? null : classes.get(alias.toUpperCase());
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
