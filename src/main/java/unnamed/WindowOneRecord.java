package unnamed;

/**
 * The xls record 0x00C1, MMS: the counts of menu items added and deleted, one byte each.
 */
public final class WindowOneRecord extends BiffRecord {
	private byte addedItems;
	private byte deletedItems;

	public void setWindowFlags(byte addedItems) {
		this.addedItems = addedItems;
	}

	public void setTabBarFlags(byte deletedItems) {
		this.deletedItems = deletedItems;
	}

	@Override
	int getSid() {
		return 0x00C1;
	}

	@Override
	int getDataSize() {
		return 2;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeByte(addedItems);
		out.writeByte(deletedItems);
	}
}
