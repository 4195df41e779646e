/*
 * An abstract AdCacheManager base; its second constructor passes a prefix through to
 * AdCacheManager.
 */
package unnamed;

/** The high-price pool: ads loaded for the high-ecpm positions (HighEcpmPositionLoader), by position type. */
public abstract class LoaderStrategy extends AdCacheManager {
    public LoaderStrategy() {
        super();
    }

    public LoaderStrategy(String prefix) {
        super(prefix);
    }
}
