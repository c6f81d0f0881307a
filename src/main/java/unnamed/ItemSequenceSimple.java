package unnamed;

import java.io.IOException;

/**
 * The character runs of a Word binary document: the bin table in the table stream names each
 * 512-byte page of runs in the WordDocument stream, and each run keeps its character properties.
 * Like ItemSequence (the paragraph runs), the pages are read at once only when preload is set.
 */
public class ItemSequenceSimple extends ItemSequence
{
   public ItemSequenceSimple(StreamReader reader, StreamReader strReader, int offset, int len, int version, PieceMap translator, boolean preload) throws IOException
   {
      blockTable = new OffsetTable(strReader, offset, len, 4);
      this.reader = reader;
      this.translator = translator;
      this.version = version;
      preloaded = preload;
      for (int ii = blockTable._count; blockIndex < ii && preload; )
      {
         int page = ByteEncoder.getInt(blockTable.readItem(blockIndex++).getBytes()) * 512;
         byte[] bytes = new byte[512];
         reader.seek(page);
         reader.read(bytes, 0, bytes.length);
         int count = bytes[511] & 0xFF;
         for (int i = 0; i < count; i++)
         {
            // Each run's word offset of its properties follows the count + 1 positions; 0 is none.
            int at = (bytes[((count + 1) << 2) + i] & 0xFF) * 2;
            byte[] properties = new byte[at == 0 ? 0 : bytes[at] & 0xFF];
            System.arraycopy(bytes, at + 1, properties, 0, properties.length);
            items.add(new StreamRecord(ByteEncoder.getInt(bytes, i << 2), ByteEncoder.getInt(bytes, (i + 1) << 2),
                  translator, properties, null));
         }
      }
   }
}
