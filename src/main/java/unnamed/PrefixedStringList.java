package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A table of prefixed strings in the table stream: each is a 16-bit character count followed by
 * that many UTF-16 characters. totalSize is the number of bytes they take together.
 */
public final class PrefixedStringList
{
    public final ArrayList<PrefixedString> strings = new ArrayList<PrefixedString>( );
    public int totalSize;

    public PrefixedStringList( OleStreamSource table, int offset, int length )
            throws IOException {
        int position = offset;
        while ( position + 2 <= offset + length ) {
            PrefixedString string = new PrefixedString( table, position );
            strings.add( string );
            position += ( string.charCount << 1 ) + 2;
        }
        totalSize = position - offset;
    }
}
