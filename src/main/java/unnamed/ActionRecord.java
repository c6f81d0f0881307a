package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A record of a binary presentation stream or of the drawing data inside it. Each record starts
 * with an 8-byte little-endian header: a short whose low 4 bits are the version and high 12 bits
 * the instance, the record type as a short, and the length of the body. A record of version 0xF is
 * a container whose body is a run of records; any other record keeps its body as bytes, which the
 * subclass for its type reads in {@link #parse()}.
 */
public class ActionRecord {
	public static final int HEADER_SIZE = 8;

	private int version;
	private int instance;
	private short recordType;
	private int length;
	private byte[] data = new byte[0];
	private List<ActionRecord> children = Collections.emptyList();

	/** Reads the record whose header starts at offset, and its children when it is a container. */
	public static ActionRecord read(final byte[] buffer, final int offset) {
		final int versionInstance = readUShort(buffer, offset);
		final short type = (short) readUShort(buffer, offset + 2);
		final int length = Math.min(readInt(buffer, offset + 4), buffer.length - offset - HEADER_SIZE);
		final int version = versionInstance & 0x0F;
		final ActionRecord record = create(type & 0xFFFF, version == 0x0F);
		record.version = version;
		record.instance = versionInstance >>> 4;
		record.recordType = type;
		record.length = Math.max(length, 0);
		final int start = offset + HEADER_SIZE;
		if (version == 0x0F) {
			record.children = readAll(buffer, start, start + record.length);
		} else if (length > 0) {
			record.data = new byte[length];
			System.arraycopy(buffer, start, record.data, 0, length);
		}
		record.parse();
		return record;
	}

	/** The records that follow one another from offset to end. */
	public static List<ActionRecord> readAll(final byte[] buffer, int offset, final int end) {
		final List<ActionRecord> records = new ArrayList<ActionRecord>();
		while (offset + HEADER_SIZE <= end) {
			final ActionRecord record = read(buffer, offset);
			records.add(record);
			offset += HEADER_SIZE + record.getLength();
		}
		return records;
	}

	/** The class that reads a record of the given type. */
	private static ActionRecord create(final int type, final boolean container) {
		switch (type) {
		case 0x040C: // PPDrawing: holds the slide's drawing container
			return new SpTreeHolder();
		case 0x03EE: // Slide
		case 0x03F8: // MainMaster
		case 0x03F0: // Notes
			return new ColorMapSource();
		case 0x03E9: // DocumentAtom
			return new SlideSizeRecord();
		case 0x03F9: // slide transition
			return new TransitionElement();
		case 0x0FA3: // master text style
			return new TextStyleElement();
		case 0x03F2: // the document's environment: fonts, default text style
			return new DefaultTextStyles();
		case 0x0FA1: // a shape's text style
			return new StyleTextPropRecord();
		case 0x0FA0: // text, UTF-16
			return new TextRunSource();
		case 0x0FA8: // text, a byte a character
			return new TextParagraphSource();
		case 0x0FAA: // text languages
			return new TextAttributes();
		case 0x0FF2: // a shape's or a text range's action
			return new HyperlinkBinding();
		case 0x0FF3: // the action's settings
			return new HyperlinkRecord();
		case 0x0FD7: // a hyperlink of the document
			return new HyperlinkEntry();
		case 0x0FD3: // its id
			return new HyperlinkTarget();
		case 0x0411: // a custom show
			return new CustomShowEntry();
		case 0xF00A: // FSP: shape id and flags
			return new TextBoxInfo();
		case 0xF009: // FSPGR: the group's coordinate rectangle
			return new TextShapeRecord();
		case 0xF00F: // child anchor
			return new ShapeRecordBase();
		case 0xF00B: // OPT: shape properties
		case 0xF121: // secondary properties
		case 0xF122: // tertiary properties
			return new ShapeRecord();
		default:
			if (type >= 0xF000 && type <= 0xF1FF) {
				return container ? new GraphicFrameRecord() : new GraphicRecord();
			}
			return new ActionRecord();
		}
	}

	/** Reads the subclass's fields from the body; the body is set when this is called. */
	protected void parse() {
	}

	public final short getRecordType() {
		return recordType;
	}

	public final int getVersion() {
		return version;
	}

	public final int getInstance() {
		return instance;
	}

	public final boolean isContainer() {
		return version == 0x0F;
	}

	/** The body of an atom; empty for a container. */
	public final byte[] getData() {
		return data;
	}

	/** The length of the body as written in the stream, cut at the end of the data. */
	public final int getLength() {
		return length;
	}

	public final List<ActionRecord> getChildren() {
		return children;
	}


	public final ActionRecord getChildAt(final int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	/** The first child of the given type, or null. */
	public final ActionRecord findRecord(final short type) {
		for (final ActionRecord child : children) {
			if (child.recordType == type) {
				return child;
			}
		}
		return null;
	}

	/** The little-endian short at offset, or 0 past the end of a short body. */
	protected static int readUShort(final byte[] buffer, final int offset) {
		return offset >= 0 && offset + 2 <= buffer.length ? ByteReader.readUShort(buffer, offset) : 0;
	}

	protected static int readInt(final byte[] buffer, final int offset) {
		return offset >= 0 && offset + 4 <= buffer.length ? ByteReader.readInt(buffer, offset) : 0;
	}
}
