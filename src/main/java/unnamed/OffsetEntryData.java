package unnamed;

/**
 * The four data bytes an OffsetEntryTable keeps beside each of its entries but the last.
 */
public final class OffsetEntryData implements Struct {
    public int value;

    @Override
    public final byte[] toByteArray() {
        byte[] bytes = new byte[4];
        ByteEncoder.putInt(bytes, 0, value);
        return bytes;
    }
}
