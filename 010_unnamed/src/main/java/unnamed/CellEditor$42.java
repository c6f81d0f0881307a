package unnamed;

final class CellEditor$42
  implements Runnable
{
  final CellEditor editor;
  
  CellEditor$42(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void run()
  {
    // Shows the soft keyboard for the cell text field when executed.
    WindowUtils.showSoftKeyboard(editor.editText);
  }
}
