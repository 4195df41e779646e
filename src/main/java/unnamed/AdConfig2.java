package unnamed;

/** The config an ad provider (AdConfig3) hands out; nothing reads a member of it. */
public interface AdConfig2 {
}
