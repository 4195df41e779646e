package unnamed;

/** How loaded ads of a kind are kept and picked. */
public interface AdStrategy {
}
