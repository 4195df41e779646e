/*
 * Pairs an int type tag with an optional payload, both fixed at construction.
 */
package unnamed;

/** An item of a given type, with the data it carries (none by default). */
public class BaseItem<T> {
    public final int type;
    public final T data;

    /**
     * The no-argument form gives type 0 and null data, and the one-argument form keeps null data.
     */
    public BaseItem() {
        this(0);
    }

    public BaseItem(int type) {
        this(type, null);
    }

    public BaseItem(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
