package unnamed;

import android.text.Editable;
import android.text.Selection;

final class CellEditor$44
  implements Runnable
{
  final CellEditor editor;
  
  CellEditor$44(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void run()
  {
    if (editor.editText != null)
    {
      Editable text = editor.editText.getText();
      // Only formula text, whose first character passes isFormulaPrefix, re-reports the selection;
      // empty text is skipped.
      if ((text.length() > 0) && (editor.isFormulaPrefix(text.charAt(0)))) {
        editor.onSpanChanged(Selection.SELECTION_START, editor.editText.getSelectionStart(), editor.editText.getSelectionEnd());
      }
    }
  }
}
