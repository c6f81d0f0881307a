package unnamed;

import java.io.IOException;

/**
 * A list override of the table stream (16 bytes): the list it overrides, two reserved values, the
 * count of level overrides (tags) that follow the overrides, and three flag bytes.
 */
public final class MetaRecord
{
   public int firstValue;
   public int secondValue;
   public int thirdValue;
   public byte tagCount;
   public byte flagBits;
   public byte mode;
   public byte extraFlags;
   public TagEntry[] tags;

   public MetaRecord(ByteReader reader, int pos) throws IOException
   {
      reader.seek(pos);
      firstValue = reader.readInt();
      secondValue = reader.readInt();
      thirdValue = reader.readInt();
      tagCount = reader.readByte();
      flagBits = reader.readByte();
      mode = reader.readByte();
      extraFlags = reader.readByte();
      tags = new TagEntry[Math.max(tagCount, 0)];
   }

   @Override
   public final boolean equals(Object obj)
   {
      if (!(obj instanceof MetaRecord))
      {
         return false;
      }
      MetaRecord other = (MetaRecord) obj;
      return firstValue == other.firstValue && secondValue == other.secondValue && thirdValue == other.thirdValue
            && tagCount == other.tagCount && flagBits == other.flagBits && mode == other.mode
            && extraFlags == other.extraFlags && java.util.Arrays.equals(tags, other.tags);
   }

   @Override
   public final int hashCode()
   {
      return firstValue;
   }
}
