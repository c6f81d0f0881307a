package unnamed;

/**
 * What a click or a pass of the mouse over a shape or text does (0x0FF3): the sound and the
 * document's hyperlink (by id) it uses, the action (0 none, 1 macro, 2 program, 3 jump, 4
 * hyperlink, 5 OLE, 6 media, 7 custom show), the jump (1 next slide ... 6 end show), its flags
 * and the kind of hyperlink (0 next slide ... 7 slide number, 8 URL, 9 other presentation, 10 file).
 */
public final class HyperlinkRecord extends ActionRecord {
	public final int getTargetId() {
		return readInt(getData(), 4);
	}

	public final int getActionType() {
		return byteAt(8);
	}

	public final int getJumpType() {
		return byteAt(10);
	}

	public final int getLinkType() {
		return byteAt(12);
	}

	private int byteAt(final int offset) {
		final byte[] data = getData();
		return offset < data.length ? data[offset] & 0xFF : 0;
	}
}
