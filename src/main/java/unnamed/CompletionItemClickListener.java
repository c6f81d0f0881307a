package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The completion list's item click: the chosen name goes in over the typed word, as the editor's
 * watcher puts it in (CellEditor.EditTextWatcher.CompletionInsertListener).
 */
final class CompletionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CompletionPopupListener popupListener;
  private final CellEditor.EditTextWatcher.CompletionInsertListener insertion;

  CompletionItemClickListener(CompletionPopupListener popupListener)
  {
    this.popupListener = popupListener;
    this.insertion = new CellEditor.EditTextWatcher.CompletionInsertListener(popupListener.editor.textWatcher);
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    insertion.onItemClick(adapterView, view, position, id);
  }
}
