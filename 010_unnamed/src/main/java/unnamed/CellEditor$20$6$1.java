package unnamed;

final class CellEditor$20$6$1
  implements Runnable
{
  final CellEditor$20$6 parent;
  
  CellEditor$20$6$1(CellEditor$20$6 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void run()
  {
    // Hides the soft keyboard on a later pass of the keyboard view's queue.
    WindowUtils.hideSoftKeyboardQuietly(parent.parent.editor.keyboardView);
  }
}
