package unnamed;

/**
 * A book's encryption: the password its file is opened and saved with, the cipher type, the
 * FILEPASS body read from an xls file, and whether that file carried a compatibility key. A book
 * with no password is saved in plain.
 */
public final class CommentTable {
    private String password;
    private int encryptionType;
    private boolean compatibilityKey;

    /** The FILEPASS record's body as read; written back unchanged for a cipher type not rebuilt. */
    public byte[] encryptionInfo;

    CommentTable(SheetBook book) {
    }

    public final void setCryptoSettings(String password, int encryptionType, boolean compatibilityKey) {
        this.password = password;
        this.encryptionType = encryptionType;
        this.compatibilityKey = compatibilityKey;
    }

    public final boolean isEncrypted() {
        return password != null;
    }

    public final boolean hasPassword() {
        return isEncrypted();
    }

    /** The cipher type, one of CryptoState's types, that the file was read or is saved with. */
    public final int getFileFormat() {
        return encryptionType;
    }

    public final String getPassword() {
        return password;
    }

    public final int getEncryptionType() {
        return encryptionType;
    }

    public final boolean hasCompatibilityKey() {
        return compatibilityKey;
    }

    /**
     * The FILESHARING record (0x005B) that goes with the compatibility key: not recommended
     * read-only, no reservation password, an empty user name.
     */
    public final SheetRecord getCompatibilityRecord() {
        return new SheetRecord(0x005B, new byte[7]);
    }
}
