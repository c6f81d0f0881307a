/*
 * Walks stream records block by block without loading all of them. The constructor reads each
 * block's item count and covered range into blockInfos, and only one ItemBlock is held in
 * currentBlock at a time. seek binary-searches the block ranges and then the records of the chosen
 * block. next steps through items and moves on to the next block when one is used up. mark rewinds
 * to the first block and reset returns to the marked block and item; both drop currentBlock so
 * next reloads it.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class IndexedItemSequence extends ReadOnlyItemSequence
{
   int blockIndex2;
   int savedBlockIndex;
   public int itemIndex;
   int savedItemIndex;
   ArrayList<BlockInfo> blockInfos;
   public ItemBlock currentBlock;


   public IndexedItemSequence(StreamReader reader, StreamReader strReader, StreamReader blockReader, int offset, int len, int version, PieceMap translator, boolean preload)
      throws IOException
   {
      // Passes true as the preload flag whatever the caller gave. The super constructor only
      // stores it and loads no blocks.
      super(reader,strReader,blockReader,offset,len,version,translator,true);
      blockInfos = new ArrayList();
      currentBlock = null;
      loadBlockInfos();
   }

   /**
    * Binary search over block ranges, each taken as start inclusive and end exclusive. Example:
    * with blocks [0,100) and [100,250), i = 150 picks block 1, while i = 300 matches none and ends
    * with hi = 1, the last block.
    */
   private void selectBlock(int i) throws IOException
   {
      ArrayList<BlockInfo> arr = blockInfos;
      int lo = 0, hi = arr.size() - 1;
      int p;
      while (true)
      {
         if (lo > hi)
         {
            // no block covers i: fall back to the one before it
            p = hi;
            break;
         }
         p = (lo + hi) / 2;
         BlockInfo blk = arr.get(p);
         if (blk.endOffset <= i)
         {
            lo = p + 1;
            continue;
         }
         if (blk.startOffset <= i)
         {
            break;
         }
         hi = p - 1;
      }
      blockIndex2 = p;
      loadCurrentBlock();
   }

   private void loadBlockInfos() throws IOException
   {
      int count = blockTable._count;
      blockInfos.ensureCapacity(count);
      for (int i = 0; i < count; i++)
      {
         BlockDescriptor bd = blockTable.readItem(i);
         // The descriptor's int times 512 is the block's byte offset, and the block's last byte,
         // at offset 511, holds its item count.
         int blockOffset = ByteEncoder.getInt(bd.getBytes()) * 512;
         BlockInfo info = new BlockInfo();
         reader.seek(blockOffset + 511);
         info.itemCount = reader.readUnsignedByte();
         reader.seek(blockOffset);
         info.startOffset = reader.readInt();
         // Item offsets are ints at the block start, one more than the item count. The first is
         // the block's start and the one at index itemCount is its end, so with 3 items the end is
         // read 12 bytes in.
         reader.seek(blockOffset + ((info.itemCount - 1 + 1) << 2));
         int off = reader.readInt();
         info.endOffset = translator.snapToRunStart(off);
         blockInfos.add(info);
      }
   }

   private void loadCurrentBlock() throws IOException
   {
      BlockDescriptor bd = blockTable.readItem(blockIndex2);
      int blockOffset = ByteEncoder.getInt(bd.getBytes()) * 512;
      currentBlock = new ItemBlock(reader, blockReader, blockOffset, version, translator);
   }

   /**
    * Returns the record whose half-open [start, end) range holds i, or -1 when none does.
    */
   private static int findIndex(ArrayList<StreamRecord> arr, int i)
   {
      for (int lo = 0, hi = arr.size() - 1; lo <= hi; )
      {
         int p = (lo + hi) / 2;
         StreamRecord entry = arr.get(p);
         if (entry.getEnd() <= i)
         {
            lo = p + 1;
         }
         else if (entry.getStart() <= i)
         {
            return p;
         }
         else
         {
            hi = p - 1;
         }
      }
      return -1;
   }

   @Override
   public final void seek(int i) throws IOException
   {
      ItemBlock blk;
      if (currentBlock == null)
      {
         selectBlock(i);
      }
      blk = currentBlock;
      // A -1 here means the held block does not cover i, so the block is chosen again from i and
      // the search repeated.
      itemIndex = findIndex(blk.items, i);
      if (itemIndex == -1)
      {
         selectBlock(i);
         blk = currentBlock;
         itemIndex = findIndex(blk.items, i);
      }
   }

   @Override
   public final void mark()
   {
      savedBlockIndex = blockIndex2;
      savedItemIndex = itemIndex;
      blockIndex2 = itemIndex = 0;
      currentBlock = null;
   }

   @Override
   public final StreamRecord next() throws IOException
   {
      BlockInfo blk;
      // Once the current block's items are used up, moves to the next block, or returns null after
      // the last one.
      if (itemIndex == (blk = blockInfos.get(blockIndex2)).itemCount)
      {
         if (blockIndex2 == blockInfos.size() - 1)
         {
            return null;
         }
         else
         {
            blockIndex2++;
            itemIndex = 0;
            loadCurrentBlock();
         }
      }
      if (currentBlock == null)
      {
         loadCurrentBlock();
      }
      return currentBlock.getItem(itemIndex++);
   }

   @Override
   public final void reset()
   {
      blockIndex2 = savedBlockIndex;
      itemIndex = savedItemIndex;
      currentBlock = null;
   }

   static final class BlockInfo
   {
      int startOffset;
      int endOffset;
      int itemCount;
   }
}
