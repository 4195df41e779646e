package unnamed;

/** A request handed to a {@link ResourceFetcher}. */
public class LoadRequest {
}
