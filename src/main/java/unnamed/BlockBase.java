package unnamed;

import java.io.IOException;

/**
 * A 512-byte formatted-disk page of the WordDocument stream: the character positions of its runs
 * (entryCount + 1 of them) at its start and the run count in its last byte.
 */
public class BlockBase
{
   protected int entryCount;
   protected int blockStart;
   protected StreamReader dataReader;

   public BlockBase()
   {
   }

   public BlockBase(StreamReader reader, int baseOffset) throws IOException
   {
      dataReader = reader;
      blockStart = baseOffset;
      byte[] count = new byte[1];
      reader.seek(baseOffset + 511);
      reader.read(count, 0, 1);
      entryCount = count[0] & 0xFF;
   }

   /** The position in the stream where run i starts. */
   protected final int getItemStartCp(int i)
   {
      dataReader.seek(blockStart + (i << 2));
      return dataReader.readInt();
   }

   protected final int getItemEndCp(int i)
   {
      return getItemStartCp(i + 1);
   }
}
