package unnamed;

/** An event an EventListener hears. */
public class DataItem {
}
