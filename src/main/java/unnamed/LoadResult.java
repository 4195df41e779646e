package unnamed;

/** What a {@link ResourceFetcher} returns for a {@link LoadRequest}. */
public class LoadResult<T, Y> {
}
