/*
 * A plain holder; StatisticsReporter copies its two public fields into an event.
 */
package unnamed;

/** An ad-layer event that is not a loader's: a tag and a message. */
public class StatisticsEvent {
    public String tag;
    public String message;
}
