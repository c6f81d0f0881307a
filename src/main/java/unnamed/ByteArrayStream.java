package unnamed;

/**
 * A stream in memory. OleDirectory.readEntries also describes an entry of a storage into it:
 * its name and its type (1 a storage, 2 a stream).
 */
public final class ByteArrayStream extends InStream {
    private String name;
    private int type;

    public ByteArrayStream() {
    }

    final void describe(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }
}
