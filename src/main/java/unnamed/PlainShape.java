package unnamed;

/**
 * Base class of simple auto-shapes.
 */
public class PlainShape extends PictureBase {
}
