/*
 * Reads the font names from a TrueType collection file. It checks for the ttcf tag, reads the font
 * count and that many offsets, then at each offset reads a 12-byte record and passes its
 * thirdShort to the inherited findFontName. Returns null when the tag or the count check fails.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TtcFontReader extends FontNameReader
{
  static String[] readTtcFontNames(File paramFile)
    throws IOException
  {
    RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramFile, "r");
    byte[] arrayOfByte = new byte[16];

    // A TrueType collection starts with the "ttcf" tag
    localRandomAccessFile.read(arrayOfByte, 0, 4);
    String str = "";
    for (int i = 0; i < 4; i++)
      str = str + (char)arrayOfByte[i];
    if (!str.equals("ttcf"))
    {
      localRandomAccessFile.close();
      return null;
    }

    // Skips the 4-byte version field.
    localRandomAccessFile.read(arrayOfByte, 0, 4);

    localRandomAccessFile.read(arrayOfByte, 0, 4);
    // The font count. The bound below rejects counts whose offset table could not fit in the file:
    // a 100-byte file allows at most (100 - 12) / 4 = 22.
    long l1 = FontNameReader.readInt(arrayOfByte, 0);
    // Each font in the collection has a 4-byte offset after the 12-byte header
    if ((l1 < 0L) || (l1 > (localRandomAccessFile.length() - 12L) / 4L))
    {
      localRandomAccessFile.close();
      return null;
    }
    long[] arrayOfLong = new long[(int)l1];
    for (int k = 0; k < l1; k++) {
      localRandomAccessFile.read(arrayOfByte, 0, 4);
      arrayOfLong[k] = FontNameReader.readInt(arrayOfByte, 0);
    }
    String[] arrayOfString = new String[(int)l1];
    for (int k = 0; k < l1; k++) {
      localRandomAccessFile.seek(arrayOfLong[k]);
      FontNameReader.MetricsRecord localMetricsRecord = new FontNameReader.MetricsRecord();
      localRandomAccessFile.read(arrayOfByte, 0, 12);
      localMetricsRecord.readFields(arrayOfByte, 0);
      arrayOfString[k] = findFontName(localMetricsRecord.thirdShort, localRandomAccessFile, arrayOfByte);
    }

    localRandomAccessFile.close();
    return arrayOfString;
  }
}
