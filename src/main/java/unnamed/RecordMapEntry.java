package unnamed;

/**
 * One 30-byte record of a Word record map: the initials of its author as a prefixed string
 * (bytes 0 to 19), three shorts (20 to 25) and an int (26 to 29).
 */
public final class RecordMapEntry
{
    public PrefixedString data;
    public short shortValue1;
    public short shortValue2;
    public short shortValue3;
    public int intValue;

    public RecordMapEntry( byte[] bytes, int offset ) {
        data = new PrefixedString( bytes, offset );
        shortValue1 = ByteEncoder.getShort( bytes, offset + 20 );
        shortValue2 = ByteEncoder.getShort( bytes, offset + 22 );
        shortValue3 = ByteEncoder.getShort( bytes, offset + 24 );
        intValue = ByteEncoder.getInt( bytes, offset + 26 );
    }
}
