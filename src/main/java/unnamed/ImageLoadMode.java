package unnamed;

/**
 * How the image cache decodes a picture: DEFAULT decodes it whole, at its own size.
 */
public enum ImageLoadMode {
    DEFAULT
}
