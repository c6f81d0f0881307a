/*
 * Holds one tag: an 8-byte header of an int offset, a flag byte and three reserved bytes,
 * optionally followed by a DataEntry. The flag byte packs a type in its mask-15 bits and two
 * single-bit flags. The child bit decides whether the reader parses a DataEntry, while getSize and
 * toByteArray include one whenever child is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class TagEntry
{
   private static BitField typeMask = BitFieldFactory.create(15);
   private static BitField flaggedMask = BitFieldFactory.create(16);
   private static BitField childMask = BitFieldFactory.create(32);
   DataEntry child;
   byte flags;
   int offset;
   byte[] reserved;


   public TagEntry()
   {
      this.reserved = new byte[3];
   }

   public TagEntry(ByteReader reader, int pos) throws IOException
   {
      reserved = new byte[3];
      reader.seek(pos);
      offset = reader.readInt();
      flags = reader.readByte();
      reader.readPartial(reserved, reserved.length);
      // Moves pos past the 8-byte header to where the child begins.
      pos += 4 + 1 + reserved.length;
      if (childMask.getValue(flags) > 0)
      {
         child = new DataEntry(reader, pos);
      }
   }

   public final void setType(int type)
   {
      flags = (byte) typeMask.setValue(flags,type);
   }

   public final void setOffset(int offset)
   {
      this.offset = offset;
   }

   public final void setChild(DataEntry child)
   {
      this.child = child;
   }

   public final DataEntry getChild()
   {
      return child;
   }

   public final int getType()
   {
      return typeMask.getValue(flags);
   }

   public final boolean hasChild()
   {
      return childMask.getValue(flags) != 0;
   }

   public final boolean isFlagged()
   {
      return flaggedMask.getValue(flags) != 0;
   }

   /**
    * Matches what toByteArray writes, and RecordTable.readRecord relies on it to find the next
    * tag.
    */
   public final int getSize()
   {
      return child == null ? 8 : child.getSize() + 8;
   }

   public final int getOffset()
   {
      return offset;
   }

   @Override
   public final boolean equals(Object obj)
   {
      boolean result = false;
      if (obj instanceof TagEntry)
      {
         TagEntry tag = (TagEntry) obj;
         result = (child != null ? child.equals(tag.child) : tag.child == null ) && tag.offset == offset &&
            tag.flags == flags && Arrays.equals(tag.reserved,reserved);
      }
      return result;
   }

   @Override
   public final int hashCode()
   {
      // Leaves out the child, which equals also compares, so equal tags still hash alike.
      return 31 * (31 * offset + flags) + Arrays.hashCode(reserved);
   }

   public final byte[] toByteArray()
   {
      byte[] out = new byte[getSize()];
      ByteEncoder.putInt(out,offset);  out[4] = flags;  System.arraycopy(reserved,0,out,5,3);
      // Writes the child whenever one is set, whatever the child bit says. The reader goes by the
      // bit, so setHasChild and setChild must agree for the bytes to read back the same.
      if (child != null)
      {
         byte[] childArr = child.toByteArray();
         System.arraycopy(childArr,0,out,8,childArr.length);
      }
      return out;
   }

   public final void setHasChild(boolean toggle)
   {
      int value = true != toggle ? 0 : 1;
      flags = (byte) childMask.setValue(flags, value);
   }

   public final void setFlagged(boolean toggle)
   {
      int value = true != toggle ? 0 : 1;
      flags = (byte) flaggedMask.setValue(flags, value);
   }
}
