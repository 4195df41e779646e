package unnamed;

/** A call's result, as a ResultHandler gets it. */
public class CallResult {
}
