package unnamed;

/**
 * The text layout a drawing state saves and puts back with the rest (see GraphicsState); it adds
 * no setting of its own to the device's.
 */
public class Layout
{
}
