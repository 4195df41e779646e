package unnamed;

import com.google.common.annotations.Beta;

/**
 * An event together with its source.
 */
@Beta
public class SourceEvent {
    private final Object source;
    private final Object event;

    public SourceEvent(Object source, Object event) {
        this.source = Checks.checkNotNull(source);
        this.event = Checks.checkNotNull(event);
    }

    @Override
    public String toString() {
        return ToStringHelper.ofObject(this)
                .addField("source", source)
                .addField("event", event)
                .toString();
    }

    /**
     * Returns the source of this event.
     */
    public Object getSource() {
        return source;
    }

    /**
     * Returns the event itself.
     */
    public Object getEvent() {
        return event;
    }

}
