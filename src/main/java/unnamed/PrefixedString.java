/*
 * Reads and writes a string stored as a 16-bit character count followed by two-byte characters,
 * decoding at most nine characters while keeping the full stored count.
 */
package unnamed;

import java.io.IOException;

public final class PrefixedString
{
    public short charCount;
    public String text;

    public PrefixedString( ) {
    }

    public PrefixedString( StreamReader s, int offset )
            throws IOException {
        s.seek( offset );
        charCount = s.readShort( );
        // Example: a count of 20 asks for 40 bytes, which is capped to 18, so nine characters are
        // read.
        int len = Math.min( charCount << 1, 18 );
        byte[] dummy = new byte[len];
        s.read( dummy, 0, len );
        text = StringCodec.readChars( dummy, 0, len / 2 );
    }

    public PrefixedString( byte[] dummy, int offset )
    {
        charCount = ByteEncoder.getShort( dummy, offset + 0 );
        text = StringCodec.readChars( dummy, offset + 2, Math.min( charCount << 1, 18 ) / 2 );
    }

    public final void serialize( byte[] b, int off )
    {
        ByteEncoder.putShort( b, off, charCount );
        StringCodec.writeChars( text, b, off + 2 );
    }
}
