package unnamed;

/**
 * Thin wrapper for a stream within a Word document.
 */
public final class DocStream
    extends StreamBase
    implements DocumentStreamWriter
{
    /**
     * This class adds no behaviour of its own. All reading comes from StreamBase.
     */
    public DocStream( InStream is ) {
        super( is );
    }

    /** The stream itself, read and written at any position. */
    public final DocStream getRandomAccess( ) {
        return this;
    }
}
