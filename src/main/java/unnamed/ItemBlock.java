/*
 * Parses one block of stream records. For each of the entryCount entries, it takes the start and
 * end from the base class, reads the record's bytes and wraps them in a StreamRecord. The base
 * data reader is dropped once parsing ends, while blockReader is handed to each record.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class ItemBlock extends BlockBase
{
   ArrayList<StreamRecord> items;
   private StreamReader blockReader;

   public ItemBlock(StreamReader blockReader)
   {
      super();
      this.items = new ArrayList();
      this.blockReader = blockReader;
   }

   public ItemBlock(StreamReader reader, StreamReader blockReader, int baseOffset, int version, PieceMap translator) throws IOException
   {
      super(reader, baseOffset);
      items = new ArrayList();
      for (int i = 0; i < entryCount; i++)
      {
         int sp = getItemStartCp(i);
         int ep = getItemEndCp(i);
         ArrayList<StreamRecord> arr = items;
         // Each entry has a 13-byte descriptor placed after the block's entryCount + 1 offset
         // ints. Its first unsigned short, doubled, is the byte position of the data inside the
         // block.
         dataReader.seek(blockStart + ((entryCount + 1) << 2) + i * 13);
         int offset = dataReader.readUnsignedShort() * 2;
         dataReader.seek(offset + blockStart);
         int len = 2 * dataReader.readUnsignedShort();
         // a zero length means the real length follows in the next word
         if (len == 0)
         {
            len = 2 * dataReader.readUnsignedShort();
         }
         else
         {
            // A non-zero word gives twice its value minus one bytes, so a stored 3 reads 5 bytes.
            len--;
         }
         byte[] bytes = new byte[len];
         dataReader.read(bytes, 0, len);
         StreamRecord itm = new StreamRecord(sp,ep,translator,bytes,blockReader);
         arr.add(itm);
      }
      dataReader = null;
      this.blockReader = blockReader;
   }

   public final StreamRecord getItem(int i)
   {
      return items.get(i);
   }

   /** The number of records the block holds. */
   public final int size()
   {
      return items.size();
   }
}
