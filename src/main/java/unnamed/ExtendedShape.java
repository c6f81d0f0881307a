/*
 * Joins the drawing node and ShapeProperties2 contracts and adds no members.
 */
package unnamed;

public interface ExtendedShape extends DrawingShapeNode, ShapeProperties2  {  }
