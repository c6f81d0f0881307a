package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class CellEditor$18
  implements TextView.OnEditorActionListener
{
  final CellEditor editor;
  final KeyDispatcher dispatcher;
  
  CellEditor$18(CellEditor editor, KeyDispatcher dispatcher)
  {
    this.editor = editor;
    this.dispatcher = dispatcher;
  }
  
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // Action id 6 is EditorInfo.IME_ACTION_DONE; other actions return false so default handling
    // still runs.
    if (actionId == 6)
    {
      editor.awaitIme(new CellEditor$18$1(this));
      return true;
    }
    return false;
  }
}
