/*
 * Ranged property whose value is a raw byte array wrapped in a ByteBuffer2, paired with a Header2
 * that must also match for two records to be equal.
 */
package unnamed;

public final class BoundRecord extends RangedProperty {
    Header2 header;

    public BoundRecord(Header2 header, int start, int end, Mapper propertyMapper, byte[] varBytes) {
        super(start, end, propertyMapper, new ByteBuffer2(varBytes));
        this.header = header;
    }

    public final byte[] getBytes() {
        return ((ByteBuffer2) this.value).data;
    }

    @Override
    public final boolean equals(Object obj) {
        BoundRecord other = (BoundRecord) obj;
        // The header comparison runs only after the inherited range and value check passes.
        return super.equals(obj) ? other.header.equals(this.header) : false;
    }
}
