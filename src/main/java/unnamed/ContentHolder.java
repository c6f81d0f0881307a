/*
 * Wraps a single ContentBlock behind one abstract getter for subclasses to supply.
 */
package unnamed;

public abstract class ContentHolder {

  public abstract ContentBlock getContent();
}
