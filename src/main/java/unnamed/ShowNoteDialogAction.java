/*
 * Closes the current panel and shows a note dialog, creating the dialog on the first click and
 * reusing it after; onDestroy drops it, so the next click builds a new one.
 */
package unnamed;

import android.view.View;

public final class ShowNoteDialogAction
  implements ActionItem.Callback, ToolbarButton.ButtonListener
{
  private NoteDialog noteDialog = null;

  @Override
  public final void onItemClick(View view)
  {
    PanelController.getInstance().dismiss();
    if (this.noteDialog == null) {
    	this.noteDialog = new NoteDialog();
    }
    this.noteDialog.show();
  }

  @Override
  public final void updateItemState(View view)
  {
  }

  @Override
  public final void onDestroy()
  {
    this.noteDialog = null;
  }
}
