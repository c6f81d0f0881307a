package unnamed;

/**
 * The xls record 0x00D3, OBJPROJ, with no body: the book carries a macro project.
 */
public final class PaletteRecord extends BiffRecord {
	@Override
	int getSid() {
		return 0x00D3;
	}

	@Override
	int getDataSize() {
		return 0;
	}

	@Override
	void writeData(LittleEndianOutput out) {
	}
}
