package unnamed;

/**
 * The xls record 0x005C, WRITEACCESS: the name of the user who saved the book, as a string padded
 * with spaces to 112 bytes.
 */
public final class UserInfoRecord extends BiffRecord {
	private static final int SIZE = 112;

	private String username = "";

	public void setUsername(String username) {
		String name = username == null ? "" : username;
		// the longest name that fits as UTF-16 after its length and flags
		this.username = name.length() > (SIZE - 3) / 2 ? name.substring(0, (SIZE - 3) / 2) : name;
	}

	@Override
	int getSid() {
		return 0x005C;
	}

	@Override
	int getDataSize() {
		return SIZE;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		writeString(out, username, false);
		for (int i = stringSize(username, false); i < SIZE; i++) {
			out.writeByte(' ');
		}
	}
}
