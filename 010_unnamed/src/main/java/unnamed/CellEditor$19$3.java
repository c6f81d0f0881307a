package unnamed;

import android.view.KeyEvent;

final class CellEditor$19$3
  implements ImeActionSource.ImeActionListener
{
  final CellEditorKeyListener parent;
  final KeyEvent event;
  
  CellEditor$19$3(CellEditorKeyListener parent, KeyEvent event)
  {
    this.parent = parent;
    this.event = event;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    if ((state == 0) || (state == 3))
    {
      // Tab mirrors Enter: Shift picks STAB, and the key is flagged handled before the edit
      // finishes.
      parent.dispatcher.dispatch(parent.editor.isShiftEvent(event) ? KeyDispatcher.KeyAction.STAB : KeyDispatcher.KeyAction.TAB);
      parent.editor.setKeyHandled(true);
      parent.editor.finishEdit(null);
    }
  }
}
