package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * Interface to a binary Word document.
 *
 */

public final class WordFile
{
    private final static byte[] signature = new byte[]{ 0x6, 0x9, 0x2, 0x0, 0x0, 0x0, 0x0, 0x0, ( byte )0xC0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x46 };
    private HashMap<String, DocStream> streams = new HashMap<String, DocStream>( );
    private OleDirectory rootDirectory;
    private OleFile oleFile;
    private String path;

    /**
     * Attempts to open the given file and initialize the standard streams.
     */
    public WordFile( String path )
        throws IOException {
        this.path = path;
        this.oleFile = OleFileSystem.open( path, 2 );
        this.rootDirectory = oleFile.getRoot( );

        // The root directory's class id is set to this fixed signature whenever a file is opened.
        rootDirectory.setClassId( signature );

        // These three streams are opened eagerly. Any other stream is opened through
        // getOrCreateStream.
        for ( String streamName : new String[]{ "WordDocument", "0Table", "Data" } ) {
            InStream s = rootDirectory.openStream( streamName );
            streams.put( streamName, new DocStream( s ) );
        }
    }

    /** Provide a stream specifically from this document */
    public final DocStream getStream( String name ) {
        return streams.get( name );
    }

    /** Provide a stream specifically from this document, opening and caching it if it is not loaded yet */
    public final DocStream getOrCreateStream( String name )
        throws IOException {
        OleDirectory d = rootDirectory;
        // Later calls return the cached stream, so each name is wrapped only once.
        DocStream s = getStream( name );
        if ( s == null ) {
            InStream wrappedStream = d.openStream( name );
            s = new DocStream( wrappedStream );
            streams.put( name, s );
        }
        return s;
    }

    public final void close( ) throws IOException
    {
        // Streams are closed first, then the directory, then the file that holds them.
        for ( DocStream ds : streams.values( ) )
            ds.close( );
        rootDirectory.close( );
        oleFile.close( );
    }

    /** Return the path with which this file was opened */
    public final String getPath( ) {
        return path;
    }

    public final OleDirectory getDirectory( String name ) throws IOException
    {
        // Each call opens the directory again. The result is not cached.
        return rootDirectory.openDirectory( name );
    }

    public final OleDirectory createDirectory( String name ) throws IOException
    {
        return rootDirectory.createDirectory( name );
    }

}
