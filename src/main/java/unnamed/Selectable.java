/*
 * Declares selection-state queries, a count and a flag, plus a nested host interface exposing an
 * index.
 */
package unnamed;

public abstract interface Selectable
{
  public abstract int getSelectionCount();

  public abstract boolean isSelected();

  public static abstract interface SelectionHost
  {
    public abstract int getIndex();

    public abstract boolean isSelected();
  }
}
