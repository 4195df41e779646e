/*
 * A single-method interface that combines two ints into one, usable as a lambda target.
 */
package unnamed;

public interface IntOperator {

    int apply(int a, int b);
}
