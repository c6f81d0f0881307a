package unnamed;

/**
 * A shape of a simple kind (LINE, RECT) that is painted as path fragments (see
 * ShapeTransforms.getFragments); UNKNOW draws nothing.
 */
public final class ShapeGeometry extends ShapeBase
{
	public ShapeGeometry()
	{
		super(ShapeKind.UNKNOW);
	}

	public ShapeGeometry(ShapeKind kind)
	{
		super(kind);
	}

	/** The frame of a shape laid out in the writer, in view pixels at zoom. */
	public static android.graphics.RectF getBounds(ShapeLayout shape, float zoom)
	{
		android.graphics.RectF frame = shape.getFrame();
		return new android.graphics.RectF(frame.left * zoom * UnitConstants.UNIT_TO_PX_X, frame.top * zoom * UnitConstants.UNIT_TO_PX_Y,
				frame.right * zoom * UnitConstants.UNIT_TO_PX_X, frame.bottom * zoom * UnitConstants.UNIT_TO_PX_Y);
	}
}
