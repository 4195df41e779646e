/*
 * An AdStrategy whose constructors only pass their arguments to the parent.
 */
package unnamed;

public class DefaultAdStrategy extends AdStrategy {
    public DefaultAdStrategy() {
        super();
    }

    public DefaultAdStrategy(String prefix) {
        super(prefix);
    }
}
