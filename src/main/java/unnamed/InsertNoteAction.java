/*
 * Toolbar action that closes the current panel, dispatches the add-note action through the note
 * dispatcher given at construction and logs an insert-note event; state updates and destroy do
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public final class InsertNoteAction
  implements ActionItem.Callback, ToolbarButton.ButtonListener
{
  private NoteDispatcher noteDispatcher = null;
  private AppModel appModel;

  public InsertNoteAction(AppModel paramAppModel, NoteDispatcher paramNoteDispatcher)
  {
    this.noteDispatcher =paramNoteDispatcher;
    this.appModel = paramAppModel;
  }

  @Override
  public final void onItemClick(View view)
  {
    PanelController.getInstance().dismiss();
    this.noteDispatcher.dispatcher.dispatch(NoteAction.AddNote);
    OfficeApp.getInstance().trackEvent(view.getContext(), "ppt_insert_note");
  }

  @Override
  public final void updateItemState(View paramView)
  {
  }

  @Override
  public final void onDestroy()
  {
  }
}
