package unnamed;

/**
 * An image that a shape shows, such as a picture part: its size in pixels, or null when the data
 * can't be read.
 */
public interface CellSpacing {
    Integer getWidth();

    Integer getHeight();

    /** The file name and zip entry the image is stored under, or null when not in a zip. */
    PictureData.PictureFileInfo getFileInfo();
}
