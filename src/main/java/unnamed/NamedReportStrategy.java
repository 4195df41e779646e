/*
 * Builds a ReportStrategy either with the superclass defaults or under a name, setting the
 * inherited disabled flag to the opposite of trimmed.
 */
package unnamed;

public class NamedReportStrategy extends ReportStrategy {
    public NamedReportStrategy() {
        super();
    }

    /** A preload pool of its own name; when trimmed is false it keeps every ad it is given. */
    public NamedReportStrategy(String name, boolean trimmed) {
        super(name);
        disabled = !trimmed;
    }
}
