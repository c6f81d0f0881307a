/*
 * Holds a public byte array; equality compares contents, and a clone gets its own copy of the
 * array.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBuffer2
        implements Cloneable
{

    public byte[] data;

    public ByteBuffer2( ) {
        data = new byte[4];
    }

    public ByteBuffer2( byte[] data ) {
        this( data, false );
    }

    public ByteBuffer2( byte[] data, boolean copy ) {
        this.data = data;
    }

    public final Object clone( ) throws CloneNotSupportedException {
        ByteBuffer2 buf = (ByteBuffer2)super.clone( );
        // A separate array means later writes to either buffer's data leave the other unchanged.
        buf.data = new byte[data.length];
        System.arraycopy( data, 0, buf.data, 0, data.length );
        return buf;
    }

    public final boolean equals( Object o2 ) {
        ByteBuffer2 b2 = (ByteBuffer2)o2;
        return ( Arrays.equals( data, b2.data ) );
    }
}
