package unnamed;

import java.io.IOException;

/** The character runs of a fast-saved (complex) document, read page by page at once. */
public final class ItemSequenceIndexed extends ItemSequenceSimple
{
   public ItemSequenceIndexed(StreamReader reader, StreamReader strReader, int offset, int len, int version, PieceMap translator) throws IOException
   {
      super(reader, strReader, offset, len, version, translator, true);
   }
}
