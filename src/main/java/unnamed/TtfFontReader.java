/*
 * Reads one font name from a TrueType file. The first 12 bytes fill a MetricsRecord, and only when
 * firstShort is 1 and secondShort is 0 is thirdShort passed to findFontName; otherwise the result
 * is null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class TtfFontReader extends FontNameReader
{
  static String readTtfFontName(File paramFile)
    throws IOException
  {
    RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramFile, "r");
    try {
    byte[] arrayOfByte = new byte[16];

    MetricsRecord localMetricsRecord = new MetricsRecord();

    localRandomAccessFile.read(arrayOfByte, 0, 12);
    localMetricsRecord.readFields(arrayOfByte, 0);

    if ((localMetricsRecord.firstShort != 1) || (localMetricsRecord.secondShort != 0)) {
      localRandomAccessFile.close();
      return null;
    }

    String str = findFontName(localMetricsRecord.thirdShort, localRandomAccessFile, arrayOfByte);

    return str;
    } finally {
      localRandomAccessFile.close();
    }
  }
}
