package unnamed;

/**
 * A cell reference of another sheet that no longer exists (0x3C, shown as #REF!); it keeps the
 * extern sheet index of the reference it replaces.
 */
public final class RefErrorPtg extends Ptg {
	private final int externSheetIndex;

	public RefErrorPtg(int externSheetIndex) {
		this.externSheetIndex = externSheetIndex;
	}

	@Override
	public int getType() {
		return 0x3C;
	}

	@Override
	public int getSize() {
		return 7;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, externSheetIndex);
		for (int i = 2; i < 6; i++) data[offset + i] = 0;
	}

	public int getExternSheetIndex() {
		return externSheetIndex;
	}
}
