/*
 * Holds one process-wide CanvasFactory and forwards create to it, so setFactory must be called
 * first or create throws NullPointerException.
 */
package unnamed;

public final class CanvasFactoryRegistry
{
	private static CanvasFactory factory;

	public static void setFactory(CanvasFactory paramCanvasFactory)
	{
		factory = paramCanvasFactory;
	}

	public static Object create(Object paramObject)
	{
		return factory.create(paramObject);
	}
}
