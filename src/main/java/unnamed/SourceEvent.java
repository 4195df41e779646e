package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Preconditions;

/**
 * An event together with its source.
 */
@Beta
public class SourceEvent {
    private final Object source;
    private final Object event;

    public SourceEvent(Object source, Object event) {
        this.source = Preconditions.checkNotNull(source);
        this.event = Preconditions.checkNotNull(event);
    }

    @Override
    public String toString() {
        return ToStringHelper.ofObject(this)
                .addNamedValue("source", source)
                .addNamedValue("event", event)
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
