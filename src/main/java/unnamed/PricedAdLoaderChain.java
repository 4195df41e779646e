/*
 * Subclasses pass their context up to AdLoaderChain; bestPriceInfo is a public field and stays
 * null until something sets it.
 */
package unnamed;

/** A loader chain that keeps the best price info its downstream chains reported. */
public abstract class PricedAdLoaderChain extends AdLoaderChain {
    public AdLoadResult.AdRequestInfo bestPriceInfo;

    public PricedAdLoaderChain(AdContext2 adContext2) {
        super(adContext2);
    }
}
