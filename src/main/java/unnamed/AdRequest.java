/*
 * Base class for an ad platform; each subclass names its source type string.
 */
package unnamed;

/** Where an ad is requested from: a platform, known by its source type. */
public abstract class AdRequest {
    public abstract String getSourceType();
}
