package unnamed;

final class CellEditor$20$5
  implements ImeActionSource.ImeActionListener
{
  final DigitKeyboardListener parent;
  
  CellEditor$20$5(DigitKeyboardListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onImeResult(int state)
  {
    if ((state == 0) || (state == 3))
    {
      parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
      parent.editor.setKeyHandled(true);
      parent.editor.finishEdit(null);
    }
    // The click is reported whatever the IME state, even when the commit is skipped.
    ClickStatReporter.reportClick("et_customKey_enter");
  }
}
