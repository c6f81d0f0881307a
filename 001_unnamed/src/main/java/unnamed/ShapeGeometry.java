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
}
