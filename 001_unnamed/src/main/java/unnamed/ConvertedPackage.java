package unnamed;

/** The package a conversion fills, with the shape ids used on each slide. */
public final class ConvertedPackage {
	private final ShapeIdMaps shapeIdMaps = new ShapeIdMaps();

	public final ShapeIdMaps getShapeIdMaps() {
		return shapeIdMaps;
	}
}
