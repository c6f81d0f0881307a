package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class CellEditor$57$1
  implements AdapterView.OnItemClickListener
{
  final CellEditor$57 parent;
  
  CellEditor$57$1(CellEditor$57 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    String name = parent.editor.functionListAdapter.getFunctionName(position);
    // Replacement needs a valid non-empty range; otherwise the list just closes.
    if ((parent.editor.replaceStart >= 0) && (parent.editor.replaceEnd >= 0) && (parent.editor.replaceStart < parent.editor.replaceEnd))
    {
      parent.editor.setAutoCompleting(true);
      String call = name + "()";
      // Captured before replacing; e.g. SUM at 2 gives SUM() with the cursor at 2+5-1=6, before
      // ')'.
      int start = parent.editor.replaceStart;
      parent.editor.inputMethodManager.restartInput(parent.editor.editText);
      // The watcher is detached so this programmatic replace does not reach it, then re-attached
      // afterwards.
      parent.editor.editText.removeTextChangedListener(parent.editor.textWatcher);
      try
      {
        parent.editor.editText.getText().replace(parent.editor.replaceStart, parent.editor.replaceEnd, call);
      }
      catch (Exception e)
      {
        // a failed replacement is ignored
      }
      // place the cursor between the parentheses
      parent.editor.editText.setSelection(call.length() + start - 1);
      parent.editor.editText.clearComposingText();
      parent.editor.editText.addTextChangedListener(parent.editor.textWatcher);
    }
    parent.editor.hideAutoComplete();
  }
}
