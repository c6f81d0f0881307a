package unnamed;

/**
 * How a ShapeBase is painted: GEOTYPE shapes are GeoShapes traced from their preset geometry and
 * path data, every other kind is a ShapeGeometry painted as path fragments.
 */
public enum ShapeKind
{
	UNKNOW,
	GEOTYPE,
	LINE,
	RECT
}
