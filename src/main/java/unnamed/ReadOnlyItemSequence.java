/*
 * Builds the block table and stores the readers without loading any block. Every traversal method
 * here throws a RuntimeException, and subclasses override the ones they support.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class ReadOnlyItemSequence extends ItemSequence
{


   /**
    * The implicit ItemSequence() call creates the empty item list, and preload is only stored.
    */
   public ReadOnlyItemSequence(StreamReader reader, StreamReader strReader, StreamReader blockReader, int offset, int len, int version, PieceMap translator, boolean preload) throws IOException
   {
      blockTable = new OffsetTable(strReader, offset, len, 4);
      this.translator = translator;
      this.version = version;
      preloaded = preload;
      this.blockReader = blockReader;
      this.reader = reader;
   }

   private static void throwReadOnly()
   {
      throw new RuntimeException("Read-Only");
   }

   @Override
   public void seek(int i) throws IOException
   {
      throwReadOnly();
   }

   @Override
   public void mark()
   {
      throwReadOnly();
   }

   /**
    * Final, so no subclass can make it return the records.
    */
   @Override
   public final ArrayList<StreamRecord> getItems()
   {
      throwReadOnly();
      return null;
   }

   @Override
   public StreamRecord next() throws IOException
   {
      throwReadOnly();
      return null;
   }

   @Override
   public void reset()
   {
      throwReadOnly();
   }
}
