package unnamed;

/**
 * The shape properties of a connector; it adds no members of its own.
 */
public interface ConnectorShape extends ShapeProperties2  {  }
