package unnamed;

public abstract class TextContent implements DocumentNode {

  /**
   * Always false unless a subclass overrides it, even when getText is empty.
   */
  public boolean isEmpty() {
    return false;
  }

  public abstract String getText();

  /** True for text that a tracked deletion removed; false unless a subclass says otherwise. */
  public boolean isDeletedText() {
    return false;
  }
}
