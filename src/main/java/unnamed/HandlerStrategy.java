package unnamed;

/** The handlers' cache: loaded ads a handler kept for its position. */
public abstract class HandlerStrategy extends AdCacheManager {
}
