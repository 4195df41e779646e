package unnamed;

/**
 * Item holding an Integer payload.
 */
public class IntItem extends BaseItem<Integer> {
    public static final int TYPE_ID = 1;

    public IntItem(Integer object) {
        super(TYPE_ID, object);
    }
}
