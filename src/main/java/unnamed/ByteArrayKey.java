/*
 * Wraps a byte array as a key whose equality compares the arrays element by element.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey
{
    byte[] bytes;

    public ByteArrayKey( byte[] bytes ) {
        this.bytes = bytes;
    }

    public final boolean equals( Object o ) {
        ByteArrayKey k = (ByteArrayKey)o;
        return Arrays.equals( bytes, k.bytes );
    }
}
