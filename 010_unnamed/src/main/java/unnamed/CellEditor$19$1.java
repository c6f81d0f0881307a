package unnamed;

final class CellEditor$19$1
  implements ImeActionSource.ImeActionListener
{
  final CellEditorKeyListener parent;
  
  CellEditor$19$1(CellEditorKeyListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    // Same commit rule as the Done action: only states 0 and 3 proceed.
    if ((state == 0) || (state == 3))
    {
      parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
      parent.editor.finishEdit(null);
    }
  }
}
