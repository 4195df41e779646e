/*
 * Declares the factory contract that produces an AdInstance from an ad type string.
 */
package unnamed;

public interface AdProvider2 {

    AdInstance createAd(String adType);
}
