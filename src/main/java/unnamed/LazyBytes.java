/*
 * Supplies a byte range, copied up front from an array or read from a StreamReader on first use
 * and then cached.
 */
package unnamed;

import java.io.IOException;

public final class LazyBytes
{
    StreamReader src;
    int offset, length;
    byte data[];


    public LazyBytes( StreamReader src, int offset, int length ) {
        this.src = src;
        this.offset = offset;
        this.length = length;
    }

    public LazyBytes( byte[] data ) {
        this( data, 0, data.length );
    }

    public LazyBytes( byte[] data, int offset, int length ) {
        this.data = ByteEncoder.copy( data, offset, length );
    }

    /**
     * The bytes are read from the source on the first call and then cached.
     */
    public final byte[] getBytes( ) throws IOException {
        // data is set only after readFully succeeds, so a failed read is retried on the next call.
        if ( data == null ) {
            // IllegalArgumentException from seek or readFully surfaces as IOException.
            try {
                byte[] buf = new byte[length];
                src.seek( offset );
                src.readFully( buf );
                data = buf;
            } catch ( IllegalArgumentException ex ) {
                throw new IOException( ex );
            }
        }
        return data;
    }

}
