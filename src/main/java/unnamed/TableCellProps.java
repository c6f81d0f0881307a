/*
 * Holds one table cell's properties: a 16-bit flags word, a second 16-bit word kept as given, and
 * four border codes. Bit ranges inside the flags word are read and written through fixed masks,
 * and each setter replaces only its own bits. readFrom and writeTo map the fields to bytes in the
 * same order: flags at the offset, the second word two bytes on, then the top, left, bottom and
 * right borders at 4, 8, 12 and 16. Subclasses fill an instance through the protected readFrom.
 */
package unnamed;

public abstract class TableCellProps
{
    /**
     * 384 covers bits 7 and 8 and 8192 covers bit 13; the other names give their bit ranges. No
     * two masks overlap, so each setter leaves every other field intact.
     */
    private static BitField vertAlignMask = BitFieldFactory.getInstance( 384 );
    private static BitField bits0to1Mask = BitFieldFactory.getInstance( 3 );
    private static BitField bits2to4Mask = BitFieldFactory.getInstance( 28 );
    private static BitField bits9to11Mask = BitFieldFactory.getInstance( 3584 );
    private static BitField bits5to6Mask = BitFieldFactory.getInstance( 96 );
    private static BitField bit12Mask = BitFieldFactory.getInstance( 4096 );
    private static BitField noWrapMask = BitFieldFactory.getInstance( 8192 );
    /** Cell flags. */
    protected short flags;
    protected short unused;
    protected BorderCode brcTop;
    protected BorderCode brcLeft;
    protected BorderCode brcBottom;
    protected BorderCode brcRight;

    public TableCellProps( ) {
    }

    public final void setBits0to1( int value ) {
        // setValue shifts the value into the mask's bits and drops anything wider, keeping all
        // other bits; casting back to short loses nothing because every mask lies in the low 16
        // bits.
        flags = (short)bits0to1Mask.setValue( flags, value );
    }

    public final void setBits9to11( int value ) {
        flags = (short)bits9to11Mask.setValue( flags, value );
    }

    public final void setBits5to6( int value ) {
        flags = (short)bits5to6Mask.setValue( flags, value );
    }

    public final void setUnused( int value ) {
        unused = (short)value;
    }

    public final void writeTo( byte[] buf, int offset )
    {
        // Every border must be set first, by readFrom or the setters; on a new instance they are
        // null and writing throws a NullPointerException.
        ByteEncoder.putShort( buf, offset + 0, flags );
        ByteEncoder.putShort( buf, offset + 2, unused );
        brcTop.writeTo( buf, offset + 4 );
        brcLeft.writeTo( buf, offset + 8 );
        brcBottom.writeTo( buf, offset + 12 );
        brcRight.writeTo( buf, offset + 16 );
    }

    protected final void readFrom( byte[] buf, int offset )
    {
        // New border objects are built from buf on each call, so borders set or fetched before are
        // not changed by it.
        flags = ByteEncoder.getShort( buf, offset + 0 );
        unused = ByteEncoder.getShort( buf, offset + 2 );
        brcTop = new BorderCode( buf, offset + 4 );
        brcLeft = new BorderCode( buf, offset + 8 );
        brcBottom = new BorderCode( buf, offset + 12 );
        brcRight = new BorderCode( buf, offset + 16 );
    }

    public final int getBits2to4( ) {
        return bits2to4Mask.getValue( flags );
    }

    /** The border above the cell. */
    public final void setBrcTop( BorderCode brcTop ) {
        this.brcTop = brcTop;
    }

    public final void setBrcLeft( BorderCode brcLeft ) {
        this.brcLeft = brcLeft;
    }

    /** The border under the cell. */
    public final void setBrcBottom( BorderCode brcBottom ) {
        this.brcBottom = brcBottom;
    }

    public final int getBits0to1( ) {
        return bits0to1Mask.getValue( flags );
    }

    public final byte getBits5to6( ) {
        // The value spans two bits, 0 to 3, so the byte cast keeps it exactly.
        return (byte)bits5to6Mask.getValue( flags );
    }

    public final boolean isBit12Set( ) {
        return bit12Mask.isSet( flags );
    }

    public final boolean isNoWrap( ) {
        return noWrapMask.isSet( flags );
    }

    public final short getUnused( ) {
        return unused;
    }

    public final BorderCode getBrcTop( ) {
        return brcTop;
    }

    public final BorderCode getBrcLeft( ) {
        return brcLeft;
    }

    public final BorderCode getBrcBottom( ) {
        return brcBottom;
    }

    public final BorderCode getBrcRight( )
    {
        return brcRight;
    }

    public final byte getVertAlign( )
    {
        return (byte)vertAlignMask.getValue( flags );
    }

    public final int getBits9to11( ) {
        return bits9to11Mask.getValue( flags );
    }

    public final void setBrcRight( BorderCode brcRight ) {
        this.brcRight = brcRight;
    }

    public final void setBits2to4( int value ) {
        flags = (short)bits2to4Mask.setValue( flags, value );
    }

    public final void setNoWrap( boolean b ) {
        flags = (short)noWrapMask.setBoolean( flags, b );
    }

    /**
     * Flags and the second word print as signed shorts, so a flags word with bit 15 set shows as
     * negative; vertical alignment is the only field decoded from it.
     */
    public String toString( ) {
        StringBuffer buf = new StringBuffer( );

        buf.append( "[TC]\n" );
        buf.append( "    .rgf                  = " )
        .append( " (" ).append( flags ).append( " )\n" );
        buf.append( "         .vertAlign                = " ).append( getVertAlign( ) ).append( '\n' );
        buf.append( "    .unused               = " ).
        append( " (" ).append( unused ).append( " )\n" );
        buf.append( "    .brcTop               = " ).
        append( " (" ).append( brcTop ).append( " )\n" );
        buf.append( "    .brcLeft              = " ).
        append( " (" ).append( brcLeft ).append( " )\n" );
        buf.append( "    .brcBottom            = " ).
        append( " (" ).append( brcBottom ).append( " )\n" );
        buf.append( "    .brcRight             = " ).
        append( " (" ).append( brcRight ).append( " )\n" );
        buf.append( "[/TC]\n" );
        return buf.toString( );
    }

    public final void setVertAlign( int i ) {
        // Example: on flags 0, setVertAlign(2) gives 256; setVertAlign(5) keeps only the low two
        // bits of 5 and stores 1, giving 128.
        flags = ( short )vertAlignMask.setValue( flags, i );
    }

    public final void setBit12( boolean b ) {
        flags = ( short )bit12Mask.setBoolean( flags, b );
    }
}
