/*
 * Declares the single test that decides whether a FilterInput passes a task filter.
 */
package unnamed;

public abstract class AbstractTaskFilter {
    public abstract boolean matches(FilterInput input);
}
