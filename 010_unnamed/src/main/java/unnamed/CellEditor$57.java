package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the editor's text: each change marks the cell changed and, in a formula, offers the
 * function names for the word before the caret.
 */
final class CellEditor$57
  implements TextWatcher
{
  final CellEditor editor;

  CellEditor$57(CellEditor editor)
  {
    this.editor = editor;
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}

  @Override
  public final void afterTextChanged(Editable text)
  {
    editor.onTextEdited(text);
  }
}
