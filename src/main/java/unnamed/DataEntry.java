/*
 * Holds one fixed-layout record: a 28-byte header (index, kind, a flag byte, nine extra bytes,
 * extent, a start and end range, two block lengths, level and mode), then the first and second
 * byte blocks, then a length-prefixed UTF-16 name. The stream constructor parses this layout, and
 * toByteArray writes it back in the same order. getSize gives the byte count that both of them
 * use. The block length fields, not the arrays, decide how many block bytes are written, so a
 * block and its length must be set together.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class DataEntry
{
   /**
    * The masks 3, 4, 8, 16, 32 and 128 share no bits. Each flag setter below therefore changes
    * only its own part of flags and leaves the other bits as they were.
    */
   private static BitField accessMask = BitFieldFactory.create(3);
   private static BitField fixedMask = BitFieldFactory.create(4);
   private static BitField wideMask = BitFieldFactory.create(8);
   private static BitField hiddenMask = BitFieldFactory.create(16);
   private static BitField readOnlyMask = BitFieldFactory.create(32);
   private static BitField compressedMask = BitFieldFactory.create(128);
   private int index;
   private byte[] firstBlock;
   private byte[] secondBlock;
   /**
    * May be null. The stream constructor leaves it null when the stored length is zero or
    * negative, and setName(null) sets it to null. getSize, getName and toByteArray all treat null
    * as a name written as a zero length.
    */
   private char[] name;
   private byte[] extra;
   private byte kind;
   private byte flags;
   private byte extent;
   private int rangeStart;
   private int rangeEnd;
   private short secondBlockLength;
   private short firstBlockLength;
   private byte level;
   private byte mode;


   /**
    * Builds an entry with no blocks, zero lengths and nine zero extra bytes. For a root entry,
    * extra[0] is 1 and the name is chr followed by a dot, so chr 'A' gives "A.". Otherwise the
    * name is the single bullet character.
    */
   public DataEntry(int chr, boolean rootLevel)
   {
      index = 1;
      firstBlock = new byte[0];
      secondBlock = new byte[0];
      name = new char[0];
      extra = new byte[9];
      if (rootLevel)
      {
         extra[0] = 1;
         name = new char[]{(char) chr,'.'};
      }
      else
      {
         name = new char[]{'\u2022'};
      }
   }

   public DataEntry(ByteReader reader, int pos) throws IOException
   {
      int i;

      // Fields are read in the exact order toByteArray writes them. The second block's length
      // comes before the first's, but the first block's bytes come before the second's.
      reader.seek(pos);
      index = reader.readInt();
      kind = reader.readByte();
      flags = reader.readByte();
      extra = new byte[9];
      reader.read(extra, 0, 9);
      extent = reader.readByte();
      rangeStart = reader.readInt();
      rangeEnd = reader.readInt();
      // Each block length is one unsigned byte, so a block read here holds 0 to 255 bytes.
      secondBlockLength = (short)reader.readUnsignedByte();
      firstBlockLength = (short)reader.readUnsignedByte();
      if (secondBlockLength < 0 || firstBlockLength < 0)
      {
         throw new IOException("Invalid block length");
      }
      level = reader.readByte();
      mode = reader.readByte();
      firstBlock = new byte[firstBlockLength];
      secondBlock = new byte[secondBlockLength];
      reader.read(firstBlock, 0, firstBlockLength);
      reader.read(secondBlock, 0, secondBlockLength);
      // The name length counts UTF-16 units, and each unit is read as a short and cast to char.
      short nameLen = reader.readShort();
      if (nameLen > 0)
      {
         name = new char[nameLen];
         for (i = 0; i < nameLen; i++)
         {
            name[i] = (char) reader.readShort();
         }
      }
   }

   public final void setName(String name)
   {
      this.name = name == null ? null : name.toCharArray();
   }

   public final void setMode(byte n)
   {
      mode = n;
   }

   public final void setKind(byte kind)
   {
      this.kind = kind;
   }

   public final void setAccessBits(byte n)
   {
      flags = (byte) accessMask.setValue(flags,n);
   }

   public final void setLevel(byte level)
   {
      this.level = level;
   }

   /**
    * Stores a copy of the array, and null keeps the old extra bytes. toByteArray copies nine bytes
    * from it, so the array needs at least nine.
    */
   public final void setExtra(byte[] extra)
   {
      if (extra != null)
      {
         this.extra = extra.clone();
      }
   }

   /**
    * Leaves firstBlockLength unchanged, so call setFirstBlockLength with the new length too;
    * getSize and toByteArray use that field.
    */
   public final void setFirstBlock(byte[] firstBlock)
   {
      if (firstBlock != null)
      {
         this.firstBlock = firstBlock.clone();
      }
   }

   /**
    * As with the first block, secondBlockLength must be set separately to match.
    */
   public final void setSecondBlock(byte[] secondBlock)
   {
      if (secondBlock != null)
      {
         this.secondBlock = secondBlock.clone();
      }
   }

   public final int getIndex()
   {
      return index;
   }

   public final byte getMode()
   {
      return mode;
   }

   public final boolean isFixed()
   {
      return fixedMask.getValue(flags) == 1;
   }

   public final boolean isCompressed()
   {
      return compressedMask.getValue(flags) == 1;
   }

   public final void setWideFlag(boolean toggle)
   {
      // Writes the same bit as setWide.
      int value = true != toggle ? 0 : 1;
      flags = (byte) wideMask.setValue(flags,value);
   }

   public final void setSecondBlockLength(short n)
   {
      secondBlockLength = n;
   }

   public final void setFirstBlockLength(short n)
   {
      firstBlockLength = n;
   }

   /**
    * The 24 + 4 is the 28-byte fixed header. Two more bytes hold the name length, and each name
    * char takes 2. Example: name "A." with empty blocks gives 28 + 2 + 4 = 34 bytes.
    */
   public final int getSize()
   {
      int size = secondBlockLength + 24 + 4 + firstBlockLength + 2;
      int nameLen = name != null ? name.length << 1 : 0;
      size += nameLen;
      return size;
   }

   public final byte getKind()
   {
      return kind;
   }

   public final byte getAccessBits()
   {
      return (byte) accessMask.getValue(flags);
   }

   public final boolean isWide()
   {
      return wideMask.getValue(flags) == 1;
   }

   public final boolean isHidden()
   {
      return hiddenMask.getValue(flags) == 1;
   }

   public final boolean isReadOnly()
   {
      return readOnlyMask.getValue(flags) == 1;
   }

   public final byte getExtent()
   {
      return extent;
   }

   public final int getRangeStart()
   {
      return rangeStart;
   }

   public final short getSecondBlockLength()
   {
      return secondBlockLength;
   }

   public final short getFirstBlockLength()
   {
      return firstBlockLength;
   }

   public final byte[] getExtra()
   {
      return extra;
   }

   public final String getName()
   {
      return name != null ? new String(name) : null;
   }

   public final byte[] getFirstBlock()
   {
      return firstBlock;
   }

   public final byte[] getSecondBlock()
   {
      return secondBlock;
   }

   public final byte getLevel()
   {
      return level;
   }

   /**
    * Compares every stored field, including block, name and extra contents through Arrays.equals,
    * so two entries parsed from identical bytes are equal.
    */
   @Override
   public final boolean equals(Object obj)
   {
      boolean result = false;
      if (obj instanceof DataEntry)
      {
         DataEntry entry = (DataEntry) obj;
         result = entry.secondBlockLength == secondBlockLength &&
            entry.firstBlockLength == firstBlockLength && entry.rangeEnd == rangeEnd &&
            entry.rangeStart == rangeStart && Arrays.equals(entry.secondBlock,secondBlock) &&
            Arrays.equals(entry.firstBlock,firstBlock) && entry.flags == flags &&
            entry.index == index && entry.extent == extent && entry.kind == kind &&
            Arrays.equals(entry.name,name) && Arrays.equals(entry.extra,extra) &&
            entry.level == level && entry.mode == mode;

      }
      return result;
   }

   /**
    * Hashes only a subset of the fields that equals compares, so equal entries still get equal
    * hashes.
    */
   @Override
   public final int hashCode()
   {
      int h = index;
      h = 31 * h + kind;
      h = 31 * h + rangeStart;
      h = 31 * h + rangeEnd;
      h = 31 * h + Arrays.hashCode(name);
      h = 31 * h + Arrays.hashCode(firstBlock);
      return h;
   }

   public final void setIndex(int n)
   {
      index = n;
   }

   public final byte[] toByteArray()
   {
      byte[] arr = new byte[getSize()];
      int pos = 0;
      ByteEncoder.writeInt(arr,pos,index);pos += 4;
      arr[pos++] = kind;
      arr[pos++] = flags;
      System.arraycopy(extra,0,arr,pos,9);
      pos += 9;
      arr[pos++] = extent;
      ByteEncoder.writeInt(arr,pos,rangeStart);
      pos += 4;
      ByteEncoder.writeInt(arr,pos,rangeEnd);
      pos += 4;
      // Lengths above 255 lose their high bits here, matching the single unsigned byte the reader
      // takes.
      arr[pos++] = (byte) secondBlockLength;
      arr[pos++] = (byte) firstBlockLength;
      arr[pos++] = level;
      arr[pos++] = mode;
      // Copies as many bytes as the length field says, so an array shorter than that makes
      // arraycopy throw.
      System.arraycopy(firstBlock,0,arr,pos,firstBlockLength);
      pos += firstBlockLength;
      System.arraycopy(secondBlock,0,arr,pos,secondBlockLength);
      pos += secondBlockLength;

      // A null name still gets its two-byte zero length, which fills the last two bytes that
      // getSize reserved.
      if (name == null)
      {
         ByteEncoder.writeShort(arr,pos,0);
      }
      else
      {
         ByteEncoder.writeShort(arr,pos,name.length); pos += 2;
         for (int i = 0, ii = name.length; i < ii ; i++)
         {
            ByteEncoder.writeShort(arr,pos,name[i]); pos += 2;
         }
      }

      return arr;
   }

   /**
    * Only the low eight bits of extent are kept.
    */
   public final void setExtent(int extent)
   {
      this.extent = (byte) extent;
   }

   public final void setRangeStart(int n)
   {
      rangeStart = n;
   }

   public final void setFixed(boolean compat)
   {
      int value = compat ? 1 : 0;
      flags = (byte) fixedMask.setValue(flags,value);
   }

   public final void setWide(boolean max)
   {
      int value = max ? 1 : 0;
      flags = (byte) wideMask.setValue(flags,value);
   }

   public final void setHidden(boolean hide)
   {
      int value = hide ? 1 : 0;
      flags = (byte) hiddenMask.setValue(flags,value);
   }

   public final void setReadOnly(boolean readOnly)
   {
      int value = readOnly ? 1 : 0;
      flags = (byte) readOnlyMask.setValue(flags,value);
   }
}
