package unnamed;

/**
 * The book's "Ctls" stream (the form controls of its sheets) as read from its file; a save writes
 * it back unchanged. Null when the file had none.
 */
public final class PageSettings {
    private byte[] bytes;

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
