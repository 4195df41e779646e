package unnamed;

/** AdInfo2 under the name some callers use. */
public class AdInfo extends AdInfo2 {
}
