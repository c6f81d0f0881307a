/*
 * Adds two Long values, first and second, to PropertyBase.
 */
package unnamed;

public abstract class StyleBase extends PropertyBase {

  public abstract Long getFirstValue();

  public abstract Long getSecondValue();
}
