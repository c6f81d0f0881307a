/*
 * Keeps a list of stream records, ordered by start, read from blocks named in an OffsetTable of
 * 4-byte entries. When preloaded, the constructor loads all blocks at once. Otherwise seek and
 * next load blocks on demand and hold only the records of the latest loaded block. addItem keeps
 * the order, splitting a record when a new one starts inside it. cursor indexes items and
 * blockIndex points at the next block to read; mark and reset save and restore both.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class ItemSequence
{
   OffsetTable blockTable;
   StreamReader reader;
   StreamReader blockReader;
   boolean preloaded;
   protected ArrayList<StreamRecord> items;
   protected PieceMap translator;
   int version;
   int blockIndex;
   int cursor;
   int savedIndex;
   int savedCursor;

   public ItemSequence()
   {
      this.items = new ArrayList();
   }

   public ItemSequence(StreamReader reader, StreamReader strReader, StreamReader blockReader, int offset, int i, int version, PieceMap translator, boolean preload) throws IOException
   {
      this.items = new ArrayList();
      blockTable = new OffsetTable(strReader, offset, i, 4);
      this.translator = translator;
      this.version = version;
      preloaded = preload;
      // The loop runs only when preload is true, and it leaves blockIndex at the table count, past
      // every block.
      for (int ii = blockTable._count; blockIndex < ii && preload; )
      {
         BlockDescriptor bd = blockTable.readItem(blockIndex++);
         int blockOffset = ByteEncoder.getInt(bd.getBytes()) * 512;
         ItemBlock blk = new ItemBlock(reader, blockReader, blockOffset, version, translator);
         for (int j = 0, jj = blk.size(); j < jj; j++)
         {
            StreamRecord item = blk.getItem(j);
            addItem(item);
         }
      }
      this.blockReader = blockReader;
      this.reader = reader;
   }

   /**
    * Skips null records and any record whose start lies after its end.
    */
   private void addItem(StreamRecord item) throws IOException
   {
      if (item != null && item.getStart() <= item.getEnd())
      {
         int p = findIndex(items, item.getStart());
         // p becomes the insertion point: either the covering record's index, or the slot after
         // the record just before start.
         if (p < 0 || items.get(p).getEnd() <= item.getStart())
         {
            p++;
         }
         if (p == items.size())
         {
            items.add(item);
         }
         else
         {
            int start = item.getStart();
            StreamRecord last = items.get(p);
            // A record that starts before the new one is split. Example: an existing [0,100) and a
            // new [40,60) leave [0,40), then the new record, then a copy of the old data spanning
            // [40,100).
            if (last != null && last.getStart() < start)
            {
               ByteBuffer2 org = null;
               try
               {
                  org = (ByteBuffer2) last.getData().clone();
               }
               catch (CloneNotSupportedException e)
               {
                  e.printStackTrace();
               }
               StreamRecord sr = new StreamRecord(0, 0, translator, org, blockReader);
               sr.setStart(start);
               sr.setEnd(last.getEnd());
               last.setEnd(start);
               items.add(p + 1, item);
               items.add(p + 2, sr);
            }
            else
            {
               items.add(p, item);
            }
         }
      }
   }

   /**
    * The end counts as inside the range, so a record [10,20) matches i = 20. When nothing matches,
    * this returns the index of the last record before i, or -1.
    */
   private static int findIndex(ArrayList<StreamRecord> arr, int i)
   {
      int lo = 0, hi = arr.size() - 1;
      while (lo <= hi)
      {
         int mid = (lo + hi) / 2;
         StreamRecord item = arr.get(mid);
         if (item.getEnd() < i)
         {
            lo = mid + 1;
         }
         else if (item.getStart() <= i)
         {
            return mid;
         }
         else
         {
            hi = mid - 1;
         }
      }
      // no record covers i: index just before where it would fall
      return hi;
   }

   public void seek(int i) throws IOException
   {
      if (!preloaded)
      {
         int sz = items.size();
         // Reuses the loaded records when i lies between the first start and the last end,
         // excluding that end. --sz only picks the last index.
         if (sz > 0 && i >= items.get(0).getStart() && i < items.get(--sz).getEnd())
         {
            cursor = findIndex(items, i);
         }
         else
         {
            items.clear();
            // The search resumes at blockIndex rather than the first block, and stops at the first
            // block that yields records. The first block is also taken when i lies before its
            // range.
            for (int j = blockTable._count; blockIndex < j && items.isEmpty(); )
            {
               BlockDescriptor bd = blockTable.readItem(blockIndex++);
               if (i >= bd.getStart() && i < bd.getEnd() || (blockIndex == 1 && i < bd.getStart() && i < bd.getEnd()))
               {
                  int k = ByteEncoder.getInt(bd.getBytes()) * 512;
                  ItemBlock s = new ItemBlock(reader, blockReader, k, version, translator);
                  for (int m = 0, n = s.size(); m < n; m++)
                  {
                     StreamRecord a = s.getItem(m);
                     if (a != null)
                     {
                        if (a.getStart() <= i && a.getEnd() > i)
                        {
                           cursor = m;
                        }
                        addItem(a);
                     }
                  }
               }
            }
         }
      }
      else
      {
         cursor = findIndex(items, i);
      }
   }

   /**
    * Saves the position and then rewinds to the first block and record. The loaded records stay in
    * place.
    */
   public void mark()
   {
      savedIndex = blockIndex;
      savedCursor = cursor;
      blockIndex = 0;
      cursor = 0;
   }

   public ArrayList<StreamRecord> getItems()
   {
      return items;
   }

   public StreamRecord next() throws IOException
   {
      StreamRecord result;
      if (cursor < items.size())
      {
         result = items.get(cursor++);
      }
      else if (preloaded)
      {
         result = null;
      }
      else
      {
         // Clears the used records and loads blocks from blockIndex onward until one adds records,
         // returning null once the table is used up.
         items.clear();
         cursor = 0;
         for (int i = blockTable._count; blockIndex < i && items.isEmpty(); )
         {
            BlockDescriptor bd = blockTable.readItem(blockIndex);
            int k = ByteEncoder.getInt(bd.getBytes()) * 512;
            ItemBlock bl = new ItemBlock(reader, blockReader, k, version, translator);
            for (int j = 0, jj = bl.size(); j < jj; j++)
            {
               addItem(bl.getItem(j));
            }
            blockIndex++;
         }
         result = !items.isEmpty() ? items.get(cursor++) : null;
      }
      return result;
   }

   /**
    * Outside preload the records are cleared, so next reloads starting at the saved block and sets
    * the cursor back to that block's first record.
    */
   public void reset()
   {
      blockIndex = savedIndex;
      cursor = savedCursor;
      if (!preloaded)
      {
         items.clear();
      }
   }
}
