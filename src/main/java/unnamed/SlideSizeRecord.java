package unnamed;

/**
 * The document atom (0x03E9): the slide size and the notes page size, each as width and height in
 * eighths of a point, and at byte 34 the slide size type (on-screen show, letter, A4, ...).
 */
public final class SlideSizeRecord extends ActionRecord {
	private int slideWidth;
	private int slideHeight;
	private int notesWidth;
	private int notesHeight;
	private int sizeType;

	@Override
	protected void parse() {
		final byte[] data = getData();
		slideWidth = readInt(data, 0);
		slideHeight = readInt(data, 4);
		notesWidth = readInt(data, 8);
		notesHeight = readInt(data, 12);
		sizeType = (short) readUShort(data, 34);
	}

	public final int getSlideWidth() {
		return slideWidth;
	}

	public final int getSlideHeight() {
		return slideHeight;
	}

	public final int getNotesWidth() {
		return notesWidth;
	}

	public final int getNotesHeight() {
		return notesHeight;
	}

	public final int getSizeType() {
		return sizeType;
	}
}
