package unnamed;

/**
 * The xls record 0x008C, COUNTRY: the country of the user interface and that of the system's
 * settings (1 USA, 7 Russia).
 */
public final class FnGroupCountRecord extends BiffRecord {
	private short count;
	private short localeCode;

	public void setCount(short count) {
		this.count = count;
	}

	public void setLocaleCode(short localeCode) {
		this.localeCode = localeCode;
	}

	@Override
	int getSid() {
		return 0x008C;
	}

	@Override
	int getDataSize() {
		return 4;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(count);
		out.writeShort(localeCode);
	}
}
