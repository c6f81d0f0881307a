/*
 * Four numbered Boolean toggles; boxed, so each may also be null.
 */
package unnamed;

public abstract class ToggleSet {

  public abstract Boolean isToggle1();

  public abstract Boolean isToggle2();

  public abstract Boolean isToggle3();

  public abstract Boolean isToggle4();
}
