package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads one style entry: a mask, then the fields of a {@link CodeTables} table that the mask
 * names, each kept under its mask bits.
 */
public final class EntryDecoder {

	private final int level;
	private int mask;
	private final Map<Integer, Integer> values = new LinkedHashMap<>();
	private int[] tabStops = new int[0];

	public EntryDecoder(int level) {
		this.level = level;
	}

	/**
	 * Reads the fields that mask names from data at offset.
	 *
	 * @return the number of bytes read
	 */
	public int decode(int mask, int[][] table, byte[] data, int offset) {
		this.mask = mask;
		int cursor = offset;
		for (int[] field : table) {
			if ((mask & field[0]) == 0) {
				continue;
			}
			switch (field[1]) {
			case -1:
				final int count = ByteUtils.readUnsignedShort(data, cursor);
				cursor += 2;
				tabStops = new int[count];
				for (int i = 0; i < count; i++) {
					tabStops[i] = ByteUtils.readInt(data, cursor);
					cursor += 4;
				}
				break;
			case 4:
				values.put(field[0], ByteUtils.readInt(data, cursor));
				cursor += 4;
				break;
			default:
				values.put(field[0], (int) ByteUtils.readShort(data, cursor));
				cursor += 2;
				break;
			}
		}
		return cursor - offset;
	}

	public int getLevel() {
		return level;
	}

	public int getMask() {
		return mask;
	}

	public boolean hasValue(int fieldMask) {
		return values.containsKey(fieldMask);
	}

	/** The field stored under fieldMask (a table's first column), or 0 when absent. */
	public int getValue(int fieldMask) {
		final Integer value = values.get(fieldMask);
		return value == null ? 0 : value;
	}

	public int[] getTabStops() {
		return tabStops;
	}
}
