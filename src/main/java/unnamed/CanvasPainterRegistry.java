/*
 * Static holder for one CanvasPainterFactory that both creation methods forward to, so setFactory
 * must run before either or they throw NullPointerException.
 */
package unnamed;

public final class CanvasPainterRegistry
{
	private static CanvasPainterFactory factory;

	public static DrawingSurface createCanvasPainter(Picture paramUIImage)
	{
		return factory.createCanvasPainter(paramUIImage);
	}

	public static void setFactory(CanvasPainterFactory canvasPainterFactory)
	{
		factory = canvasPainterFactory;
	}

	public static DrawingSurface wrapCanvasPainter(Object canvas)
	{
		return factory.wrapCanvasPainter(canvas);
	}
}
