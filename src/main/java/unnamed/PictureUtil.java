/*
 * Turns stored picture media into raw bytes or compressed copies, choosing the handling from the
 * format code that FileDetect derives from the file extension. writeContent streams the content
 * out, getRawData reads it into memory, and getCompressed writes it to a temp file. The last two
 * cache their results in the media's user data so repeated calls reuse them, and getCompressed
 * links the copy and its source to each other. hashToHex gives a short hex fingerprint of a byte
 * array.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureUtil {
  /**
   * Reads the method stored under the compression key, which getCompressed sets to 0; a holder
   * without one also reports 0.
   */
  public static int getCompressionMethod(final StreamHolder rawCompressed) {
    final Integer compression = ((Integer) rawCompressed.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_COMPRESSION_METHOD"));
    return compression == null ? 0 : compression;
  }

  /**
   * Writes entire content of media.
   *
   * @param media          Media source.
   * @param stream         Target stream.
   * @param closeOutStream Whether to close the target output stream.
   * @throws IOException
   */
  public static void writeContent(final TempFileData media, final OutputStream stream,
      final boolean closeOutStream) throws IOException {
    final String name = media.getName();
    // Takes the text after the last dot; a name with no dot yields the whole name, since
    // lastIndexOf returns -1.
    final byte compression = FileDetect.fromExtension(name.substring(name.lastIndexOf(".") + 1));
    final InputStream in = media.openStream();
    // Tracks whichever stream ends up wrapping the target, so the close or flush below reaches any
    // compressing layer and pushes out its buffered data.
    OutputStream compressingOut = stream;
    switch (compression) {
    case 2: {
      compressingOut = new CompressingOutputStream(stream, 1);
      IoUtils.copy(in, compressingOut);
    }
    break;
    case 3: {
      in.skip(22);// skip fixed-size header
      compressingOut = new CompressingOutputStream(stream, 1);
      // Copies the size minus the 22 skipped bytes, matching what remains in the stream.
      IoUtils.copy(in, media.getSize() - 22, compressingOut);
    }
    break;
    case 5:
    case 6: {
      IoUtils.copy(in, stream);
    }
    break;
    case 7: {
      in.skip(14);// skip fixed-size header
      IoUtils.copy(in, stream);
    }
    break;
    default: {
      IoUtils.copy(in, stream);
    }
    }
    in.close();
    if (closeOutStream) {
      compressingOut.close();
    } else {
      compressingOut.flush();
    }
  }

  /**
   * Looks first for bytes cached on the media, then for bytes cached on its linked raw-data entry,
   * and only then reads the stream; just that last path stores its result, on the media itself.
   */
  public static byte[] getRawData(final TempFileData media) throws IOException {
    byte[] bytes = ((byte[]) media.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4"));
    if (bytes != null) {
      return bytes;
    }
    
    final TempFileData rawData = (TempFileData) (media.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA"));
    if (rawData != null) {
      bytes = ((byte[]) rawData.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4"));
      if (bytes != null) {
        return bytes;
      }
    }

    final String name = media.getName();
    final byte compression = FileDetect.fromExtension(name.substring(name.lastIndexOf(".") + 1));
    final InputStream in = media.openStream();
    switch (compression) {
    case 2: {
      bytes = StreamReader.readAll(in);
    }
    break;
    case 3: {
      in.skip(22);// skip fixed-size header
      bytes = StreamReader.readBytes(in, media.getSize() - 22);
    }
    break;
    case 7: {
      // No break: after skipping the header, case 7 continues into the read-all branch.
      in.skip(14);// skip fixed-size header
    }
    case 5:
    case 6: {
      bytes = StreamReader.readAll(in);
    }
    break;
    default: {
      bytes = StreamReader.readAll(in);
    }
    }
    in.close();
    media.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4", bytes);
    return bytes;
  }
  
  public static StreamHolder getCompressed(final TempFileData media) throws IOException {
    StreamHolder compressed = ((TempFileData) media.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED"));
    if (compressed != null) {
      return compressed;
    }

    // The file sits under AppEnvironment's root path and is deleted when the JVM exits;
    // writeContent closes the stream because closeOutStream is true.
    final File tempFile = File.createTempFile("pict-", null, new File(AppEnvironment.getRootPath()));
    tempFile.deleteOnExit();
    writeContent(media, new FileOutputStream(tempFile), true);
    compressed = new TempFileData(tempFile);
    compressed.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_COMPRESSION_METHOD", 0);
    compressed.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_CORE_PICTURE", media);
    media.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED", compressed);
    return compressed;
  }

  /**
   * Polynomial hash with multiplier 131 over signed byte values, with the sign bit masked off.
   * Example: {1, 2} gives 131*1+2 = 133, printed as 0x00000085.
   */
  public static String hashToHex(final byte[] bytes) {
    int hash = 0;
    for (int i = 0, len = bytes.length; i < len; ++i) {
      hash = 131 * hash + bytes[i];
    }
    hash &= Integer.MAX_VALUE;
    return String.format("0x%08X", hash);
  }
}
