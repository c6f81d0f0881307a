package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A shape's property table (0xF00B, and the secondary and tertiary ones 0xF121 and 0xF122). The
 * instance is the number of properties; each is 6 bytes: a short whose low 14 bits are the id,
 * bit 14 marks a blip index and bit 15 complex data, then the 32-bit value. The complex data
 * follows the table, in the order of the properties, each as long as its value says.
 */
public final class ShapeRecord extends GraphicRecord {
	private final Map<Integer, PropertyValue> properties = new HashMap<Integer, PropertyValue>();

	@Override
	protected void parse() {
		final byte[] data = getData();
		final int count = getInstance();
		int complexOffset = count * 6;
		for (int i = 0; i < count && i * 6 + 6 <= data.length; i++) {
			final int key = readUShort(data, i * 6);
			final int value = readInt(data, i * 6 + 2);
			final int id = key & 0x3FFF;
			final boolean blipId = (key & 0x4000) != 0;
			if ((key & 0x8000) != 0) {
				final int length = Math.max(0, Math.min(value, data.length - complexOffset));
				final byte[] bytes = new byte[length];
				System.arraycopy(data, complexOffset, bytes, 0, length);
				complexOffset += length;
				properties.put(id, new TextBytesRecord(id, blipId, bytes));
			} else {
				properties.put(id, new PropertyValue(id, blipId, value));
			}
		}
	}

	/** The property with the given id, or null when the table has none. */
	public final PropertyItem getProperty(final int id) {
		return properties.get(id);
	}

	public final PropertyItem findProperty(final int id) {
		return properties.get(id);
	}
}
