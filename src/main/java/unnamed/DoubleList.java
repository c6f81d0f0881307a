/*
 * Stores doubles in a primitive array that starts at 16 slots and doubles in length whenever add
 * finds it full.
 */
package unnamed;

import java.util.Arrays;

/** A growing list of doubles without boxing. */
public final class DoubleList {
  private double[] items = new double[16];
  private int size;

  public void add(double value) {
    if (size == items.length) items = Arrays.copyOf(items, size * 2);
    items[size++] = value;
  }

  public double get(int index) {
    // Negative indexes fail on the array access instead.
    if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
    return items[index];
  }

  public int size() {
    return size;
  }
}
