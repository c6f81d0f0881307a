package unnamed;

import android.graphics.Path;

/** One piece of a shape's outline as ShapePainter paints it: the path, filled or not, and its line colour. */
public final class PathFragment
{
	private final Path path;

	private final boolean filled;

	private final int strokeColor;

	public PathFragment(Path path, boolean filled, int strokeColor)
	{
		this.path = path;
		this.filled = filled;
		this.strokeColor = strokeColor;
	}

	public final Path getPath()
	{
		return path;
	}

	public final boolean isFilled()
	{
		return filled;
	}

	/** ARGB; a transparent colour draws no line. */
	public final int getStrokeColor()
	{
		return strokeColor;
	}
}
