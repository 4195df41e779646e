/*
 * A plain holder with two public, mutable loader fields, carried as an AdExtra.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** A chain's first finished loader and the one after it, that an upstream chain weighs its pick against. */
public class LoaderPair extends AdExtra {
    public AdLoader first;
    public AdLoader second;
}
