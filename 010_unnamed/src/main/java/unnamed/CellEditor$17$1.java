package unnamed;

final class CellEditor$17$1
  implements Runnable
{
  final CellEditor$17 parent;
  
  CellEditor$17$1(CellEditor$17 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void run()
  {
    // Runs from the back-key listener's post, after its 300 ms delay.
    parent.editor.closeEditor();
  }
}
