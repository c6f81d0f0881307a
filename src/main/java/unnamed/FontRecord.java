package unnamed;

/**
 * The xls record 0x003D, WINDOW1: the book window's place and size (in twips), its flags (the
 * scroll bars and the sheet tabs shown), the active sheet, the first tab shown, the count of
 * selected sheets and the tab bar's width in thousandths of the window's.
 */
public final class FontRecord extends BiffRecord {
	private static final int SHOW_SCROLL_BARS_AND_TABS = 0x38;

	private int activeSheet;
	private short selectedSheetCount = 1;

	public void setActiveSheet(int activeSheet) {
		this.activeSheet = activeSheet;
	}

	public void setSelectedSheetCount(short selectedSheetCount) {
		this.selectedSheetCount = selectedSheetCount;
	}

	@Override
	int getSid() {
		return 0x003D;
	}

	@Override
	int getDataSize() {
		return 18;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0x4000);
		out.writeShort(0x2000);
		out.writeShort(SHOW_SCROLL_BARS_AND_TABS);
		out.writeShort(activeSheet);
		out.writeShort(0);
		out.writeShort(selectedSheetCount);
		out.writeShort(600);
	}
}
