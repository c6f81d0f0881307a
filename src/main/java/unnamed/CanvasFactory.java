/*
 * An untyped factory that turns one object into another, reached through CanvasFactoryRegistry.
 */
package unnamed;

public abstract interface CanvasFactory
{
	public abstract Object create(Object paramObject);
}
