package unnamed;

import java.net.URI;

/** image part with data and reference */
public interface ImagePart {

  String getContentType();
  ImageData getImageReference();
  String getPartName();
  RelationshipType getTargetType();
  URI getTargetUri();
  String getTargetPath();
  /**
   * Has its own content type and data beside those of getImageReference.
   */
  byte[] getData();
}
