package unnamed;

/**
 * The xls record 0x0809, BOF, that opens the globals (type 5) and each sheet (type 0x10): the
 * version (0x0600 for BIFF8), the type, the build and its year, the history flags and the lowest
 * version that saved the file.
 */
public final class BOFRecord extends BiffRecord {
	static final int TYPE_WORKBOOK = 0x0005, TYPE_WORKSHEET = 0x0010;

	private int version;
	private int type;
	private int build;
	private int buildYear;
	private int historyFlags;
	private int lowestVersion;

	public void setVersion(int version) {
		this.version = version;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public void setBuildYear(int buildYear) {
		this.buildYear = buildYear;
	}

	public void setHistoryFlags(int historyFlags) {
		this.historyFlags = historyFlags;
	}

	public void setLowestVersion(int lowestVersion) {
		this.lowestVersion = lowestVersion;
	}

	@Override
	int getSid() {
		return 0x0809;
	}

	@Override
	int getDataSize() {
		return 16;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(version);
		out.writeShort(type);
		out.writeShort(build);
		out.writeShort(buildYear);
		out.writeInt(historyFlags);
		out.writeInt(lowestVersion);
	}
}
