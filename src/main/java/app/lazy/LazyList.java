package app.lazy;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class LazyList<E> extends AbstractList<E> {
  private static final Logger log=Logger.getLogger(LazyList.class);
  List<E> items; Iterator<E> source;
  public LazyList(List<E> list, Iterator<E> iter) {
    items=list; source=iter;
  }
  private void drain() {
    log.debug("blowup running");
    while(source.hasNext())
      items.add(source.next());
  }
  /**
   * Pulls source elements one at a time until the index is buffered. An exhausted
   * source throws NoSuchElementException, not IndexOutOfBoundsException.
   */
  @Override public E get(int index) {
    while (items.size()<=index) {
      if (!source.hasNext()) throw new NoSuchElementException();
      items.add(source.next());
    }
    return items.get(index);
  }
  // walks the buffered items first and only pulls from the source when they run out
  @Override public Iterator<E> iterator() {
    return new Iterator<E>() {
      int index=0;
      @Override public boolean hasNext() {
        return index<items.size()||source.hasNext();
      }
      @Override public E next() {
        if (index<items.size()) return items.get(index++);
        items.add(source.next());
        return next();
      }
      @Override public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
  /**
   * Drains the entire source before counting, so an endless source never returns.
   */
  @Override public int size() {
    log.debug("potentially expensive size() call");
    drain();
    return items.size();
  }
}
