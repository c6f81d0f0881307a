/*
 * Adds an integer array, an embedded flag and a path to ShapeProperties2.
 */
package unnamed;

public interface ImageShapeProperties extends ShapeProperties2
{
	public Integer[] getIntegerArray();
	public boolean   isEmbedded();
	public String    getPath();
}
