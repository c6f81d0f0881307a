/*
 * Reads a fixed metafile header from a WmfReader, after an optional keyed prefix, and reports it
 * valid only for file type 1, format 9 and a zero reserved field.
 */
package unnamed;

public final class ImageHeader implements Validatable {
  private int fileType;
  private int format;
  private int version;
  private long dataOffset;
  private int flags;
  private long size;
  private int reserved;

  public ImageHeader(WmfReader metafileInput) {
    int key = metafileInput.readIntLE();
    if (key == (-1698247209)) {
      // skip the remaining header bytes after the key
      metafileInput.skip(18);
    } else {
      metafileInput.reset();
    }
    // dataOffset and size come from readIntLE and the rest from readUnsignedShort, so this read
    // order must match the stream layout.
    this.fileType = metafileInput.readUnsignedShort();
    this.format = metafileInput.readUnsignedShort();
    this.version = metafileInput.readUnsignedShort();
    this.dataOffset = metafileInput.readIntLE();
    this.flags = metafileInput.readUnsignedShort();
    this.size = metafileInput.readIntLE();
    this.reserved = metafileInput.readUnsignedShort();
  }

  @Override
  public final boolean isValid() {
    return fileType == 1 && format == 9 && reserved == 0;
  }
}
