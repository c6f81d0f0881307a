/*
 * Eight-byte record of a short type, an int size and a short prm. A size with bit 30 clear is kept
 * as is and marked extended. A size with bit 30 set has that bit cleared and is halved, and
 * toByteArray reverses this by doubling it and setting the bit again.
 */
package unnamed;

public final class PrmRecord {
    private static BitField flag1 = BitFieldFactory.getInstance(1);
    private static BitField flag2 = BitFieldFactory.getInstance(2);
    private static BitField flag3 = BitFieldFactory.getInstance(4);
    Prm0Struct prm0;
    short type;
    int size;
    short prm;
    boolean extended;

    public PrmRecord(byte[] data, int pos) {
        this.type = ByteEncoder.getShort(data, pos);
        pos += 2;
        this.size = ByteEncoder.getInt(data, pos);
        pos += 4;
        this.prm = ByteEncoder.getShort(data, pos);
        // 1073741824 is bit 30 alone.
        if ((this.size & 1073741824) == 0) {
            this.extended = true;
        } else {
            this.extended = false;
            // Example: 0x40000010 clears to 16 and is halved to 8.
            this.size &= -1073741825;
            this.size /= 2;
        }
    }

    public static int getStructSize() {
        return 8;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Converts a halved size in place, so size now carries bit 30 and toByteArray writes it
     * unchanged.
     */
    public final void enableFlag() {
        if (!this.extended) {
            this.extended = true;
            this.size <<= 1;
            this.size |= 1073741824;
        }
    }

    public final boolean isFlagged() {
        return this.extended;
    }

    public final int getPrmFlag() {
        // Returns the lowest bit of prm as 0 or 1.
        return (this.prm & 1) != 1 ? 0 : 1;
    }

    public final Prm0Struct getPrm() {
        // Created on the first call and cached; it throws when the low bit of prm is 0.
        if (this.prm0 == null) {
            this.prm0 = new Prm0Struct(this.prm);
        }
        return this.prm0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PrmRecord)) {
            return false;
        }
        PrmRecord other = (PrmRecord) obj;
        // size plays no part in equality.
        return this.type == other.type && this.prm == other.prm && this.extended == other.extended;
    }

    public final byte[] toByteArray() {
        int encodedSize = this.size;
        if (!this.extended) {
            encodedSize <<= 1;
            encodedSize |= 1073741824;
        }

        byte[] bytes = new byte[8];
        ByteEncoder.putShort(bytes, 0, this.type);
        ByteEncoder.putInt(bytes, 2, encodedSize);
        ByteEncoder.putShort(bytes, 6, this.prm);
        return bytes;
    }

    public final class Prm0Struct {
        public short value;

        public Prm0Struct(short prm) {
            if ((prm & 1) != 1) {
                throw new IllegalStateException("This is not Prm0 Struct");
            } else {
                // Takes bits 1 to 7 of prm, so prm 0x0B gives 5.
                this.value = (short) (prm >> 1 & 127);
            }
        }
    }
}
