package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** The placing of a shape in the box it is drawn in: its flips and rotation, and the fragments of a simple shape. */
public final class ShapeTransforms
{
	private ShapeTransforms()
	{
	}

	/** Flips the shape about the box's centre, then turns it there by its rotation (degrees, clockwise). */
	public static Matrix getMatrix(ShapeBase shape, RectF rect)
	{
		Matrix matrix = new Matrix();
		if (shape.getFlipH() == 1)
			matrix.postScale(-1, 1, rect.centerX(), rect.centerY());
		if (shape.getFlipV() == 1)
			matrix.postScale(1, -1, rect.centerX(), rect.centerY());
		if (shape.getRotation() != 0)
			matrix.postRotate(shape.getRotation(), rect.centerX(), rect.centerY());
		return matrix;
	}

	/**
	 * The fragments of a LINE (the diagonal from the top-left corner, never filled) or a RECT,
	 * relative to the box's top-left corner; any other kind has none.
	 */
	public static PathFragment[] getFragments(ShapeGeometry geometry, RectF rect)
	{
		int strokeColor = geometry.getOutline().getColor() == null ? 0 : geometry.getOutline().getColor().getArgb();
		Path path = new Path();
		if (geometry.getShapeType() == ShapeKind.LINE)
		{
			path.moveTo(0, 0);
			path.lineTo(rect.width(), rect.height());
			return new PathFragment[] { new PathFragment(path, false, strokeColor) };
		}
		if (geometry.getShapeType() == ShapeKind.RECT)
		{
			path.addRect(0, 0, rect.width(), rect.height(), Path.Direction.CW);
			return new PathFragment[] { new PathFragment(path, true, strokeColor) };
		}
		return new PathFragment[0];
	}
}
