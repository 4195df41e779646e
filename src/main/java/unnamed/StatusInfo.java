package unnamed;

/** A status, as a StatusListener hears it. */
public class StatusInfo {
}
