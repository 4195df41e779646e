/*
 * A two-argument function whose inputs and result may all differ in type.
 */
package unnamed;

/** Combines two values into one. */
public interface Accumulator<A, B, R> {
    R apply(A first, B second);
}
