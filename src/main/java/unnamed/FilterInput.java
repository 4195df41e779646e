package unnamed;

/** What a task filter is asked to match. */
public interface FilterInput {
}
