/*
 * A HandlerStrategy that adds nothing to its parent.
 */
package unnamed;

public class DefaultHandlerStrategy extends HandlerStrategy {
}
