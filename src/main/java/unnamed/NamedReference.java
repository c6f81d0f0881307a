/*
 * A DocumentRevision that also carries a reference name string.
 */
package unnamed;

public abstract class NamedReference extends DocumentRevision {

  public abstract String getReferenceName();
}
