/*
 * Splits a byte range into consecutive records and builds one object for each, chosen by its type
 * code. The two parse methods do the same walk, one over a DataReader and one over a byte array.
 * Each reads the type at offset 2 and the body length at offset 4 of an 8-byte header, then passes
 * the record's start and total size to create. The walk stops at the first header that does not
 * fit or whose record runs past the end, so a damaged tail is dropped without an error while the
 * records before it are kept.
 */
package unnamed;

/**
 * A record of the binary presentation format: an 8-byte header (version and instance, type,
 * length of the body) and its body. parse reads the records that follow each other in a range
 * and makes each the class its type names; a type without one is kept as raw data.
 */
public abstract class BoxParser {

	public static final int HEADER_SIZE = 8;

	public abstract long getBoxType();

	/**
	 * end is clipped to the reader's length, so an offset plus length beyond the data still parses
	 * what is there.
	 */
	public static BoxParser[] parse(DataReader source, int offset, int length) {
		final java.util.List<BoxParser> boxes = new java.util.ArrayList<>();
		final int end = Math.min(offset + length, source.length());
		int position = offset;
		while (position + HEADER_SIZE <= end) {
			// Skips the two version and instance bytes, since only type and size are needed to
			// choose the class.
			source.seek(position + 2);
			final int type = source.readShort() & 0xFFFF;
			// size includes the header: a body length of 16 gives 24, and the next record starts
			// 24 bytes on. A negative body length, or one large enough to overflow int, makes size
			// less than 8 and ends the walk.
			final int size = HEADER_SIZE + source.readInt();
			if (size < HEADER_SIZE || position + size > end) {
				break;
			}
			// The reader is put back at the record's start before create, so the constructor finds
			// it where the record begins.
			source.seek(position);
			boxes.add(create(type, source, null, position, size));
			position += size;
		}
		// An empty range, or one whose first header is short or damaged, gives an empty array.
		return boxes.toArray(new BoxParser[0]);
	}

	public static BoxParser[] parse(byte[] data, int offset, int length) {
		final java.util.List<BoxParser> boxes = new java.util.ArrayList<>();
		final int end = Math.min(offset + length, data.length);
		int position = offset;
		while (position + HEADER_SIZE <= end) {
			// Reads the same two header fields as the reader version, straight from the array at
			// position + 2 and position + 4.
			final int type = ByteUtils.readUnsignedShort(data, position + 2);
			final int size = HEADER_SIZE + ByteUtils.readInt(data, position + 4);
			if (size < HEADER_SIZE || position + size > end) {
				break;
			}
			boxes.add(create(type, null, data, position, size));
			position += size;
		}
		return boxes.toArray(new BoxParser[0]);
	}

	/** Reads from source when it is given, else from data. */
	private static BoxParser create(int type, DataReader source, byte[] data, int offset, int size) {
		// parse passes exactly one non-null source, and a null reader selects the byte-array
		// constructors.
		final boolean fromReader = source != null;
		switch (type) {
		case 0xF127:
			return fromReader ? new MarkedTimingBox(source, offset, size) : new MarkedTimingBox(data, offset, size);
		case 0xF129:
			return fromReader ? new TypeValueBox(source, offset, size) : new TypeValueBox(data, offset, size);
		case 0xF12A:
			return fromReader ? new NameBox(source, offset, size) : new NameBox(data, offset, size);
		case 0xF12E:
			return fromReader ? new ContainerBoxA(source, offset, size) : new ContainerBoxA(data, offset, size);
		case 0xF12F:
			return fromReader ? new ContainerBoxB(source, offset, size) : new ContainerBoxB(data, offset, size);
		case 0xF130:
			return fromReader ? new ContainerBoxC(source, offset, size) : new ContainerBoxC(data, offset, size);
		case 0xF131:
			return fromReader ? new ContainerBoxD(source, offset, size) : new ContainerBoxD(data, offset, size);
		case 0xF137:
			return fromReader ? new RangeFlagsBoxA(source, offset, size) : new RangeFlagsBoxA(data, offset, size);
		case 0xF138:
			return fromReader ? new FlagsCountsBox(source, offset, size) : new FlagsCountsBox(data, offset, size);
		case 0xF139:
			return fromReader ? new RangeFlagsBoxB(source, offset, size) : new RangeFlagsBoxB(data, offset, size);
		case 0xF13A:
			return fromReader ? new ValueTypeBox(source, offset, size) : new ValueTypeBox(data, offset, size);
		case 0xF13D:
			return fromReader ? new ChildListBox(source, offset, size) : new ChildListBox(data, offset, size);
		case 0xF13E:
			return fromReader ? new ValueListBox(source, offset, size) : new ValueListBox(data, offset, size);
		case 0xF140:
			return fromReader ? new ExtendedHeader(source, offset, size) : new ExtendedHeader(data, offset, size);
		case 0xF141:
			return fromReader ? new FlaggedValuesBox(source, offset, size) : new FlaggedValuesBox(data, offset, size);
		case 0xF142:
			return fromReader ? new ByteValueBox(source, offset, size) : new ByteValueBox(data, offset, size);
		case 0x0FA3:
			return fromReader ? new TableBox(source, offset, size) : new TableBox(data, offset, size);
		// The same code as BoxKinds.CHUNK.
		case 0x0FDF:
			return fromReader ? new ChunkBox(source, offset, size) : new ChunkBox(data, offset, size);
		// An unknown type becomes a RawDataBox, so the walk goes on past records that have no
		// class of their own.
		default:
			return fromReader ? new RawDataBox(source, offset, size) : new RawDataBox(data, offset, size);
		}
	}
}
