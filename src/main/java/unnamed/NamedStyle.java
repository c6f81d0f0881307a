/*
 * Extends StyleBase with a name string for the style.
 */
package unnamed;

public abstract class NamedStyle extends StyleBase {

  public abstract String getName();
}
