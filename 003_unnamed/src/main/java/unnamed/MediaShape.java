package unnamed;

/**
 * Adds a type string to the ImageData2 and ShapeNode members.
 */
public interface MediaShape extends DrawingShapeNode, ImageData2
{
	public String getType();
}
