/*
 * Marks a drawing node that also carries ShapeProperties2 members, adding none.
 */
package unnamed;

public interface ImageShape extends DrawingShapeNode, ShapeProperties2  {  }
