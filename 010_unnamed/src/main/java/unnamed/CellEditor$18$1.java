package unnamed;

final class CellEditor$18$1
  implements ImeActionSource.ImeActionListener
{
  final CellEditor$18 parent;
  
  CellEditor$18$1(CellEditor$18 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    // Only states 0 and 3 commit; any other IME result leaves editing open.
    if ((state == 0) || (state == 3))
    {
      parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
      parent.editor.finishEdit(null);
    }
  }
}
