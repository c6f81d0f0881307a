package unnamed;

/**
 * A cluster of basic image attributes.
 */
final public class ImageInfo {

    /**
     * Image path.
     */
    public String path;

    /**
     * Image format type, one of:
     * 0 (none), 1 (PNG), 2 (JPEG), 3 (BMP), 4 (GIF), 5 (EMF), 6 (WMF) or 7 (TIFF).
     */
    public int type;

    /**
     * Image dimension (width x height).
     */
    public int width;

    /**
     * @see #width
     */
    public int height;

    /**
     * Image byte size, or -1 if not given.
     */
    public int byteSize;

    public long timestamp;
    
    public ImageInfo(String path, int type, int width, int height) {
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
        this.byteSize = -1;
    }
    
    public ImageInfo(String path, int type, int width, int height, int byteSize) {
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
        this.byteSize = byteSize;
    }

    public final boolean isVector() {
        return type == 5 || type == 6;
    }

    public final boolean isRaster() {
        return type == 3 || type == 2 || type == 1 ||
               type == 4;
    }

    @Override
    public final String toString() {
        String s = "Path = " + path + "\n";
        String n = "NONE";
        switch (type) {
            case 0: n = "NONE"; break;
            case 5: n = "EMF"; break;
            case 6: n = "WMF"; break;
            case 2: n = "JPG"; break;
            case 1:  n = "PNG"; break;
            case 4:  n = "GIF"; break;
            case 3:  n = "BMP"; break;
            case 7: n = "TIFF"; break;
        }
        return s + "Type[" + n + "]Size = (" +
                width + ", " + height + ");\t\t\t" +
                "Byte = " + (byteSize / 1000f) + "KB";
    }

}
