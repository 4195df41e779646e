/*
 * A BaseItem specialised to String payloads, whose constructors pass an id, and optionally the
 * string, straight to BaseItem.
 */
package unnamed;

public class StringHolder extends BaseItem<String> {

    public static final int DEFAULT_ID = 0;

    public StringHolder() {
    }

    public StringHolder(int defaultId) {
        super(defaultId);
    }

    public StringHolder(int defaultId, String baseItem) {
        super(defaultId, baseItem);
    }
}
