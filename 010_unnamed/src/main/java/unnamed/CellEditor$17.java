package unnamed;

import android.view.KeyEvent;

import cn.norvavio.moffice.spreadsheet.control.composeedit.SpanEditText;

final class CellEditor$17
  implements SpanEditText.PreImeKeyListener
{
  final CellEditor editor;
  
  CellEditor$17(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final boolean onPreImeKey(int keyCode, KeyEvent event)
  {
    // Back key pressed: close the editor shortly afterwards
    if ((keyCode == 4) && (event.getAction() == 0))
    {
      // Returning true consumes Back before the IME sees it; the editor closes 300 ms later.
      editor.editorPanel.postDelayed(new CellEditor$17$1(this), 300L);
      return true;
    }
    return false;
  }
}
