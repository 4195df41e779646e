/*
 * Maps an int index to a double value, one value per position.
 */
package unnamed;

public interface IndexedDoubleFunction {
  public double valueAt(int index);
}
