/*
 * Wraps a primitive double iterator and yields only the values its predicate accepts, looking one
 * element ahead. hasNext searches once and sets peeked, so repeated calls consume nothing more;
 * nextDouble clears peeked so the next query searches again.
 */
package unnamed;

import java.util.NoSuchElementException;

public class FilteringIterator5 extends PrimitiveIterator.OfDouble {
  private final PrimitiveIterator.OfDouble source;
  private final Predicate2 predicate;
  
  private boolean peeked;
  private double lastValue;
  private boolean hasPending;
  
  /**
   * Pulls source values until one passes and leaves it in lastValue; hasPending becomes false when
   * the source ends without a match.
   */
  private void advance() {
    while (source.hasNext()) {
      double value = source.nextDouble();
      lastValue = value;
      
      if (predicate.test(value)) {
        hasPending = true;
        return;
      }
    }
    
    hasPending = false;
  }
  
  public FilteringIterator5(PrimitiveIterator.OfDouble source, Predicate2 predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public boolean hasNext() {
    if (!peeked) {
      advance();
      peeked = true;
    }
    return hasPending;
  }

  @Override
  public double nextDouble() {
    boolean hasNext = peeked ? hasPending : hasNext();
    if (!hasNext) {
      throw new NoSuchElementException();
    }
    peeked = false;
    return lastValue;
  }
}
