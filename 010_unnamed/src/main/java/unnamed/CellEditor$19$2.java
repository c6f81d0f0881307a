package unnamed;

import android.view.KeyEvent;

final class CellEditor$19$2
  implements ImeActionSource.ImeActionListener
{
  final CellEditorKeyListener parent;
  final KeyEvent event;
  
  CellEditor$19$2(CellEditorKeyListener parent, KeyEvent event)
  {
    this.parent = parent;
    this.event = event;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    if ((state == 0) || (state == 3))
    {
      // Shift picks SENTER over ENTER; the handled flag is set before finishEdit runs.
      parent.dispatcher.dispatch(parent.editor.isShiftEvent(event) ? KeyDispatcher.KeyAction.SENTER : KeyDispatcher.KeyAction.ENTER);
      parent.editor.setKeyHandled(true);
      parent.editor.finishEdit(null);
    }
  }
}
