package unnamed;

/**
 * How a TIFF image is to be decoded: where its header stands in the stream, whether JPEG
 * compressed tiles carry an alpha channel, and how 16-bit palette entries become 8-bit colours.
 */
public final class DecodeOptions {

  /** Offset of the TIFF header when the image is embedded in another stream; -1 reads it from the start. */
  public int markOffset = -1;

  /** Whether JPEG compressed tiles are decoded with an alpha channel. */
  public boolean enabled;

  /** The 8-bit colour of a 16-bit palette entry (0 to 65535): its high byte. */
  public byte highByte(int value) {
    return (byte) ((value >>> 8) & 0xFF);
  }

  /** The same for an entry held in a short, where 65535 reads as -1. */
  public byte signedHighByte(short value) {
    return (byte) ((value >> 8) & 0xFF);
  }
}
