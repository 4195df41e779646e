/*
 * An immutable carrier of a result loaded ahead, with two int codes, the kind of load and the
 * position type, all set once at construction.
 */
package unnamed;

/** A position's ad that loaded ahead: the result, the kind of load, the position type. */
public class AdLoadEvent {
    public final AdResult adResult;
    public final int type;
    public final int positionType;

    public AdLoadEvent(AdResult adResult, int type, int positionType) {
        this.adResult = adResult;
        this.type = type;
        this.positionType = positionType;
    }
}
