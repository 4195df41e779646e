package unnamed;

/** What a loader chain tells about its loads beyond the loader it picked. */
public class AdExtra {
}
