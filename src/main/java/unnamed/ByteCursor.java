package unnamed;

/**
 * An iterator-style byte array wrapper that reads consecutive descriptors from a buffer.
 */
public final class ByteCursor
{
    /**
     * Shared instance that stores the values of every read, so don't keep references to it.
     */
    private static BitReader sharedDescriptor = new BitReader( );

    private byte data[];
    int position;


    public ByteCursor( byte[] data, int position ) {
        this.data = data;
        this.position = position;
    }

    public final BitReader nextDescriptor( ) {
        // Every call refills and returns the one static reader. A value taken earlier is
        // overwritten by the next read from any cursor.
        sharedDescriptor.read( data, position );
        position += sharedDescriptor.size( );
        return sharedDescriptor;
    }

    public final boolean hasNext( ) {
        // True only while at least three bytes remain. With length 10, position 7 is true and
        // position 8 is false.
        return position < data.length - 2;
    }

}
