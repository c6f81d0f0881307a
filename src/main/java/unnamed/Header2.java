/*
 * Twelve-byte header decoded from a byte array as short, int, short, int, in that order, starting
 * at the given position.
 */
package unnamed;

public final class Header2 {
    public short type;
    public int length;
    public short flags;
    public int extra;

    public Header2() {
    }

    public Header2(byte[] bytes, int pos) {
        this.type = ByteEncoder.getShort(bytes, pos);
        pos += 2;
        this.length = ByteEncoder.getInt(bytes, pos);
        pos += 4;
        this.flags = ByteEncoder.getShort(bytes, pos);
        pos += 2;
        this.extra = ByteEncoder.getInt(bytes, pos);
    }

    /**
     * Equality looks only at type and flags; length and extra are ignored.
     */
    public boolean equals(Object obj) {
        Header2 other = (Header2)obj;
        return other.type == this.type && other.flags == this.flags;
    }
}
