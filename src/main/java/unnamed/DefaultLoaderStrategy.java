/*
 * A LoaderStrategy whose constructors only pass their arguments to the parent.
 */
package unnamed;

public class DefaultLoaderStrategy extends LoaderStrategy {
    public DefaultLoaderStrategy() {
        super();
    }

    public DefaultLoaderStrategy(String prefix) {
        super(prefix);
    }
}
