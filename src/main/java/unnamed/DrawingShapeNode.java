package unnamed;

/**
 * The kinds of drawing shape a document part holds (connectors, typed shapes), which the shape
 * interfaces beside this one extend. It has its own name because package unnamed already has an
 * unrelated ShapeNode class, an XML node of the presentation part.
 */
public interface DrawingShapeNode {
}
