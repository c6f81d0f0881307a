package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The language runs of a shape's text (0x0FAA): each a count of characters and its language
 * properties (a mask of the fields present: 0x1 spelling, 0x2 language, 0x4 alternate language,
 * 0x40 direction, 0x20 extension run id), the runs covering the text and one character more.
 */
public final class TextAttributes extends ActionRecord {

	/** The language properties of a run; an unset one is -1. */
	public static class Run {
		private final int start, length;
		private short language = -1, alternateLanguage = -1;
		private int extensionId = -1;

		Run(final int start, final int length, final byte[] data, final int offset) {
			this.start = start;
			this.length = length;
			final int mask = readInt(data, offset);
			int at = offset + 4;
			if ((mask & 0x1) != 0)
				at += 2;
			if ((mask & 0x2) != 0) {
				language = (short) readUShort(data, at);
				at += 2;
			}
			if ((mask & 0x4) != 0) {
				alternateLanguage = (short) readUShort(data, at);
				at += 2;
			}
			if ((mask & 0x40) != 0)
				at += 2;
			if ((mask & 0x20) != 0)
				extensionId = readInt(data, at) & 0xF;
		}

		/** Whether the run covers the character at index. */
		public final boolean covers(final int index) {
			return index >= start && index < start + length;
		}

		/** The alternate (East Asian) language id. */
		public final short getTextLanguage() {
			return alternateLanguage;
		}

		/** The language id of the run. */
		public final short getMiscLanguage() {
			return language;
		}

		/** The id that ties the run to the extension data of later versions. */
		public final int getLangMappingId() {
			return extensionId;
		}

		/** The size in bytes of the properties at offset. */
		static int sizeAt(final byte[] data, final int offset) {
			final int mask = readInt(data, offset);
			int size = 4 + ((mask & 0x1) != 0 ? 2 : 0) + ((mask & 0x2) != 0 ? 2 : 0) + ((mask & 0x4) != 0 ? 2 : 0)
					+ ((mask & 0x40) != 0 ? 2 : 0) + ((mask & 0x20) != 0 ? 4 : 0);
			if ((mask & 0x200) != 0)
				size += 4 + 4 * readInt(data, offset + size);
			return size;
		}
	}

	/** The runs of a text of the given length. */
	public final List<Run> read(final int textLength) {
		final List<Run> runs = new ArrayList<Run>();
		final byte[] data = getData();
		for (int at = 0, start = 0; start <= textLength && at + 8 <= data.length;) {
			final int count = readInt(data, at);
			runs.add(new Run(start, count, data, at + 4));
			at += 4 + Run.sizeAt(data, at + 4);
			start += Math.max(count, 1);
		}
		return runs;
	}
}
