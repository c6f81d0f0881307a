/*
 * Composite node with an anchor of run properties, child nodes and drawing properties.
 */
package unnamed;

public abstract class Shape4 implements Composite, Decorated, Annotated {

  public abstract RunProperties3 getAnchor();

  public abstract DocumentNode[] getChildren();

  public abstract DrawingProperties getDrawingProperties();
}
