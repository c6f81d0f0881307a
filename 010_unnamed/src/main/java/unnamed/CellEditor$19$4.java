package unnamed;

final class CellEditor$19$4
  implements ImeActionSource.ImeActionListener
{
  final CellEditorKeyListener parent;
  final int keyCode;
  
  CellEditor$19$4(CellEditorKeyListener parent, int keyCode)
  {
    this.parent = parent;
    this.keyCode = keyCode;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    // Key codes 19 to 22 are D-pad up, down, left and right; other codes, and IME states besides 0
    // and 3, do nothing.
    if ((state == 0) || (state == 3)) {
      switch (keyCode)
      {
      case 19: 
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.UP);
        break;
      case 20: 
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.DOWN);
        break;
      case 21: 
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.LEFT);
        break;
      case 22: 
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.RIGHT);
        break;
      default: 
        break;
      }
    }
  }
}
