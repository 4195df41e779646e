package unnamed;

/** The events an AdWrapper passes on to its page. */
public interface AdEventDelegate extends AdListener {
}
