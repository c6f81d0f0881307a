/*
 * Lockable composite node exposing child composites and a deprecated label getter.
 */
package unnamed;

public abstract class ComposedContent implements Composite, Decorated, Annotated {

  public abstract Boolean isLocked();

  public abstract Composite[] getChildren();

  @Deprecated
  public abstract String getLabel();
}
