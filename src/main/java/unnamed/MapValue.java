package unnamed;

import java.util.Arrays;

/** A list of the table stream: its 28-byte list data and its levels, written after all lists. */
public final class MapValue
{
   private final byte[] data;
   private final DataEntry[] entries;

   public MapValue(byte[] data, DataEntry[] entries)
   {
      this.data = data;
      this.entries = entries;
   }

   public final byte[] toByteArray()
   {
      return data;
   }

   public final DataEntry[] getEntries()
   {
      return entries;
   }

   @Override
   public final boolean equals(Object obj)
   {
      return obj instanceof MapValue && Arrays.equals(data, ((MapValue) obj).data)
            && Arrays.equals(entries, ((MapValue) obj).entries);
   }

   @Override
   public final int hashCode()
   {
      return Arrays.hashCode(data);
   }
}
