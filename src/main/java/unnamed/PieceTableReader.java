package unnamed;

import java.io.IOException;

/**
 * Reads the piece table (the Clx) of a Word binary document: it skips the property entries
 * (type 1: a 16-bit size and that many bytes) up to the piece descriptor table (type 2: a 32-bit
 * size and the table itself), and maps its pieces.
 */
public final class PieceTableReader
{
    private final PieceMap pieceMap;

    public PieceTableReader( StreamReader main, StreamReader table, int clxOffset, int lcb )
        throws IOException
    {
        byte[] header = new byte[4];
        int offset = clxOffset;
        while ( true ) {
            table.seek( offset );
            table.read( header, 0, 1 );
            if ( header[0] == 1 ) {
                table.read( header, 0, 2 );
                offset += 3 + ( ByteEncoder.getShort( header, 0 ) & 0xFFFF );
            } else if ( header[0] == 2 ) {
                table.read( header, 0, 4 );
                pieceMap = new PieceMap( main, table, offset + 5, ByteEncoder.getInt( header, 0 ), lcb );
                return;
            } else {
                throw new IOException( "Invalid piece table entry " + header[0] + " at " + offset );
            }
        }
    }

    public final PieceMap getPieceMap( )
    {
        return pieceMap;
    }
}
