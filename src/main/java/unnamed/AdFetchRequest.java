/*
 * Builds a pool query fluently: only the slot key is fixed at construction, and each chained
 * setter fills one option and returns the same request. Options left unset read as null or false,
 * so a bare request prefers nothing, names no current loader, is not a peek, skips the filter and
 * refuses idle loaders.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/**
 * What a pool is asked for (AdPoolManager.fetchLoader/fetchTopLoaders): the slot's key, the product or
 * source to prefer, the loader being shown now, whether only to look (peek), whether the filter applies
 * and whether idle loaders may be handed out.
 */
public class AdFetchRequest {
    private final String slotKey;
    private String productId;
    private String sourceId;
    private AdLoader currentLoader;
    private boolean peek;
    private boolean filterEnabled;
    private boolean allowIdle;

    /**
     * The key is stored as given, with no null check.
     */
    public AdFetchRequest(String slotKey) {
        this.slotKey = slotKey;
    }

    /**
     * Both preferences are overwritten together, so passing null for one clears it.
     */
    public AdFetchRequest prefer(String productId, String sourceId) {
        this.productId = productId;
        this.sourceId = sourceId;
        return this;
    }

    public AdFetchRequest current(AdLoader currentLoader) {
        this.currentLoader = currentLoader;
        return this;
    }

    public AdFetchRequest peek(boolean peek) {
        this.peek = peek;
        return this;
    }

    public AdFetchRequest filter(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
        return this;
    }

    public AdFetchRequest allowIdle(boolean allowIdle) {
        this.allowIdle = allowIdle;
        return this;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    public boolean isPeek() {
        return peek;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isAllowIdle() {
        return allowIdle;
    }
}
