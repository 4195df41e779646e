package unnamed;

/** An ad that an AdProvider2 makes for an ad type; nothing reads a member of it. */
public interface AdInstance {
}
