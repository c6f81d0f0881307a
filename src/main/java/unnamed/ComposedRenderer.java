/*
 * Renderer subclass that adds nothing; BulletRenderer and PlainRenderer extend it.
 */
package unnamed;

public class ComposedRenderer extends Renderer
{
}
