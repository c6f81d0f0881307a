package unnamed;

/**
 * A slot of CanvasOutputDevice for paths kept between draws; the device leaves it empty and builds
 * each shape's path when it draws it.
 */
final class PathCache
{
}
