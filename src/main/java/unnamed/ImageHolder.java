package unnamed;

/** reference to image part */
public abstract class ImageHolder {

  /**
   * Returns the image part; the holder itself carries no data.
   */
  public abstract ImagePart getImagePart();
}
