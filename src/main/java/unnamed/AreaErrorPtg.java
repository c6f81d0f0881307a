package unnamed;

/**
 * A block reference of another sheet that no longer exists (0x3D, shown as #REF!); it keeps the
 * extern sheet index of the reference it replaces.
 */
public final class AreaErrorPtg extends Ptg {
	private final int externSheetIndex;

	public AreaErrorPtg(int externSheetIndex) {
		this.externSheetIndex = externSheetIndex;
	}

	@Override
	public int getType() {
		return 0x3D;
	}

	@Override
	public int getSize() {
		return 11;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, externSheetIndex);
		for (int i = 2; i < 10; i++) data[offset + i] = 0;
	}

	public int getExternSheetIndex() {
		return externSheetIndex;
	}
}
