package unnamed;

import java.util.HashMap;

/**
 * The numbers of a workbook's cells; an equal number gets the index it already has.
 */
final class NumberPool {
	private double[] values = new double[64];
	private int size;
	private final HashMap<Long, Integer> indexes = new HashMap<Long, Integer>();

	final int add(double value) {
		Long key = Double.doubleToLongBits(value);
		Integer index = indexes.get(key);
		if (index != null) return index;
		if (size == values.length) {
			double[] grown = new double[size * 2];
			System.arraycopy(values, 0, grown, 0, size);
			values = grown;
		}
		values[size] = value;
		indexes.put(key, size);
		return size++;
	}

	final double getDouble(int index) {
		if (index >= size) throw new IndexOutOfBoundsException("number " + index);
		return values[index];
	}
}
