package unnamed;

/**
 * Adds a type string to the ImageShapeProperties and ShapeNode members.
 */
public interface MediaShape extends DrawingShapeNode, ImageShapeProperties
{
	public String getType();
}
