/*
 * An AdContext for an ad platform the app lacks; its source type is simply the alias given at
 * construction.
 */
package unnamed;

/** A platform that a config names but the app doesn't carry: it makes no loaders. */
public class MissingAdContext extends AdContext {
    private final String alias;

    public MissingAdContext(String alias) {
        this.alias = alias;
    }

    @Override
    public String getSourceType() {
        return alias;
    }
}
