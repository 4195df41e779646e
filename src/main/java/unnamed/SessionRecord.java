/*
 * Adds the page name, referrer, duration and background flag to the inherited timestamp. The
 * inherited clone copies all these fields field by field.
 */
package unnamed;

/**
 * One page session: the page's name, the page before it, how long it lasted (-1 while open)
 * and whether it came back from the background (1) or was freshly created (0).
 */
public class SessionRecord extends SessionStartRecord {
    public String name;
    public String referrer;
    public long duration;
    public int fromBackground;
}
