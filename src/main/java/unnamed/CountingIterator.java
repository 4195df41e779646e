/*
 * Wraps an iterator and keeps a position that starts at a given value and moves by a fixed step on
 * each next(). hasNext and remove go straight to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;

public class CountingIterator<T> implements Iterator<T> {
  private final Iterator<? extends T> iterator;
  private final int step;
  private int position;
  
  public CountingIterator(Iterator<? extends T> iterator) {
    // With start 0 and step 1, the position equals the number of elements returned so far.
    this(0, 1, iterator);
  }
  
  public CountingIterator(int start, int step, Iterator<? extends T> iterator) {
    this.iterator = iterator;
    this.step = step;
    this.position = start;
  }
  
  @Override
  public boolean hasNext() {
    return this.iterator.hasNext();
  }
  
  public int getPosition() {
    return this.position;
  }
  
  @Override
  public T next() {
    T t = this.iterator.next();
    // The position moves only after the wrapped next() succeeds, so a failed call leaves it
    // unchanged. For example, start 10 with step 5 gives 20 after two calls.
    this.position += this.step;
    return t;
  }
  
  @Override
  public void remove() {
    this.iterator.remove();
  }
}
