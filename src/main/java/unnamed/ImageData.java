package unnamed;

/** image reference and data */
public interface ImageData {

  /**
   * Pairs a content type with the raw bytes it describes.
   */
  String getContentType();
  byte[] getData();
}
