/*
 * Reads and writes a table of fixed 16-byte records, each followed in a data area by its
 * variable-length tag entries. The reading constructor takes the header counts and works out where
 * the info headers, record array and data area begin. readRecord then parses records one at a
 * time, moving a shared data offset past each record's tags. writeTo produces the same layout from
 * the records list. EntryMap stores keyed values in insertion order, and equals compares both it
 * and the records.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordTable
{
   /**
    * Bytes produced by the last writeTo call.
    */
   public int totalSize;
   public EntryMap entryMap;
   public ArrayList<MetaRecord> records;
   public int headerCount;
   /**
    * Is -1 when the table is built empty, and getRecordCount then falls back to the list size.
    */
   private int declaredCount;
   public int infoStart;
   private int recordStart;
   public int infoEnd;
   private int dataOffset;
   public ByteReader reader;

   public RecordTable()
   {
      declaredCount = headerCount = -1;
      entryMap = new EntryMap();
      records = new ArrayList();
      recordStart = infoStart = 0;
      infoEnd = dataOffset = 0;
   }

   public RecordTable(StreamReader reader, int infoBlockOffset, int recordBlockOffset) throws IOException
   {
      this(new ByteReader(reader.getBytes()), infoBlockOffset, recordBlockOffset);
   }

   public RecordTable(ByteReader reader, int infoBlockOffset, int recordBlockOffset) throws IOException
   {
      this();
      this.reader = reader;
      // The info block starts with an unsigned short count of 28-byte headers, and the record
      // block with an int count of 16-byte records; the tag data starts after the records.
      reader.seek(infoBlockOffset);
      headerCount = reader.readUnsignedShort();
      infoStart = infoBlockOffset + 2;
      infoEnd = infoStart + headerCount * 28;
      reader.seek(recordBlockOffset);
      declaredCount = reader.readInt();
      recordStart = recordBlockOffset + 4;
      dataOffset = recordStart + declaredCount * 16;
   }

   /**
    * Must be called for records 0, 1, 2 and so on, in that order. Each call moves dataOffset past
    * its own tags and the next call reads from there; pos only locates the 16-byte record.
    */
   public final MetaRecord readRecord(int pos) throws IOException
   {
      MetaRecord record = new MetaRecord(reader, recordStart + pos * 16);
      int tagCount = record.tagCount;
      // Skips the 4-byte marker that writeTo puts before each record's tags.
      dataOffset += 4;
      if (tagCount > 0)
      {
         reader.seek(dataOffset);
         for (int i = 0; i < tagCount; i++)
         {
            TagEntry entry = new TagEntry(reader, dataOffset);
            // Tags beyond the length of the record's tags array are still read, so the offset
            // stays in step.
            if (record.tags != null && i < record.tags.length)
            {
               record.tags[i] = entry;
            }
            dataOffset += entry.getSize();
         }
      }
      return record;
   }

   /**
    * Example: two records, the first with one tag and no child and the second with no tags, write
    * 4 + 2 × 16 + (4 + 8) + 4 = 52 bytes.
    */
   public final void writeTo(DocumentStreamWriter dsw) throws IOException
   {
      byte[] arr;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int size = records.size();
      arr = new byte[4];
      totalSize = arr.length;
      ByteEncoder.putInt(arr,size);
      dsw.write(arr);
      MetaRecord record;
      for (int i = 0; i < size; i++)
      {
         record = records.get(i);
         arr = new byte[0x10];
         ByteEncoder.putInt(arr,0,record.firstValue);
         ByteEncoder.putInt(arr,4,record.secondValue);
         ByteEncoder.putInt(arr,8,record.thirdValue);
         arr[12] = record.tagCount;
         arr[13] = record.flagBits;
         arr[14] = record.mode;
         arr[15] = record.extraFlags;
         totalSize += arr.length;
         dsw.write(arr);
      }
      arr = new byte[4];
      // Every record gets this -1 marker before its tags, even a record with none.
      ByteEncoder.putInt(arr,-1);
      for (int i = 0; i < size; i++)
      {
         TagEntry[] tags = records.get(i).tags;
         if (tags.length == 0)
         {
            bos.write(arr);
         }
         else
         {
            bos.write(arr);
            for (TagEntry t : tags)
            {
               bos.write(t.toByteArray());
            }
         }
      }
      byte[] bytes = bos.toByteArray();
      totalSize += bytes.length;
      dsw.write(bytes);
   }

   /** Writes the list overrides and their level overrides where writeTo writes them. */
   public final void writeData(DocStream stream) throws IOException
   {
      writeTo(stream);
   }

   /** The number of lists. */
   public final int getCount()
   {
      return entryMap.size();
   }

   public final int getRecordCount()
   {
      return declaredCount != -1 ? declaredCount : records.size();
   }

   /**
    * Any non-null argument is cast to RecordTable. Entries are matched by key, and records are
    * compared in list order.
    */
   @Override
   public final boolean equals(Object obj)
   {
      boolean result;
      if (obj == null) {
         result = false;
      }
      else
      {
         RecordTable tab = (RecordTable) obj;
         if (entryMap.size() != tab.entryMap.size()) {
            result = false;
         }
         else
         {
            Iterator<Integer> keys = entryMap.keySet().iterator();
            while (true)
            {
               Integer key1;
               if (!keys.hasNext())
               {
                  int size = records.size();
                  if (size != tab.records.size()) {
                     result = false;
                  }
                  else
                  {
                     for (int i = 0; i < size; i++)
                     {
                        if (!records.get(i).equals(tab.records.get(i))) {
                           result = false;
                           return result;
                        }
                     }
                     result = true;
                  }
                  break;
               }
               key1 = keys.next();
               if (!entryMap.getEntry(key1).equals(tab.entryMap.getEntry(key1)))
               {
                  result = false;
                  break;
               }
            }
         }
      }
      return result;
   }
   /**
    * Map view over a key order list and a HashMap. A key put twice appears twice in keyOrder, so
    * values() and sortedKeys() list it twice while size() counts it once. remove takes out only
    * the key's first occurrence.
    */
   public static final class EntryMap implements Map<Integer, MapValue>
   {
      private ArrayList<Integer> keyOrder;
      private HashMap<Integer, MapValue> entries;

      private EntryMap()
      {
         keyOrder = new ArrayList();
         entries = new HashMap();
      }

      public final MapValue putEntry(Integer key, MapValue value)
      {
         keyOrder.add(key);
         return entries.put(key,value);
      }

      public final MapValue getEntry(Object obj)
      {
         return entries.get(obj);
      }

      @Override
      public final void clear()
      {
         keyOrder.clear();
         entries.clear();
      }

      @Override
      public final boolean containsKey(Object key)
      {
         return entries.containsKey(key);
      }

      @Override
      public final boolean containsValue(Object value)
      {
         return entries.containsValue(value);
      }

      public final List<Integer> sortedKeys()
      {
         List<Integer> list = (List) keyOrder.clone();
         Collections.sort(list);
         return list;
      }

      /**
       * putAll called with an EntryMap as its argument reaches this and throws.
       */
      @Override
      public final Set<Map.Entry<Integer, MapValue>> entrySet()
      {
         throw new IllegalStateException("Use sortedKeys() + get() instead");
      }

      @Override
      public final MapValue get(Object key)
      {
         return getEntry(key);
      }

      @Override
      public final boolean isEmpty()
      {
         return entries.isEmpty();
      }

      @Override
      public final Set<Integer> keySet()
      {
         // Returns a fresh set, so changing it does not change the map.
         return new HashSet(keyOrder);
      }

      @Override
      public final MapValue put(Integer key, MapValue value)
      {
         return putEntry(key, value);
      }

      @Override
      public final void putAll(Map<? extends Integer, ? extends MapValue> values)
      {
         for (Map.Entry<? extends Integer, ? extends MapValue> entry : values.entrySet())
         {
            this.putEntry((Integer) entry.getKey(),(MapValue) entry.getValue());
         }
      }

      @Override
      public final MapValue remove(Object key)
      {
         keyOrder.remove(key);
         return entries.remove(key);
      }

      @Override
      public final int size()
      {
         return entries.size();
      }

      @Override
      public final Collection<MapValue> values()
      {
         ArrayList<MapValue> arr = new ArrayList();
         for (Integer i : keyOrder) {
            arr.add(entries.get(i));
         }
         return arr;
      }
   }
}
