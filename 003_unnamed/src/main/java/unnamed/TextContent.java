package unnamed;

public abstract class TextContent implements DocumentNode {

  /**
   * Always false unless a subclass overrides it, even when getText is empty.
   */
  public boolean isEmpty() {
    return false;
  }

  public abstract String getText();
}
