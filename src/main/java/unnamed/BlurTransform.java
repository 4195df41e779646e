/*
 * Adds nothing to BlurTransformation and passes the radius and sampling on in that order.
 */
package unnamed;

/** The pages' name for {@link BlurTransformation}: radius, then down-sampling. */
public class BlurTransform extends BlurTransformation {

    public BlurTransform(int radius, int sampling) {
        super(radius, sampling);
    }
}
