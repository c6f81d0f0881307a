/*
 * Shows a validation alert with the message for messageId under a fixed error title, then posts
 * Alert_dialog_show. An OK button is added only when AppState.loaded is true.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * Shows the validation alert on the main thread. Listeners are then told through
 * Alert_dialog_show.
 */
final class ErrorDialogRunnable
  implements Runnable
{
  final CellValueWriter editor;
  final int messageId;

  ErrorDialogRunnable(CellValueWriter editor, int messageId)
  {
    this.editor = editor;
    this.messageId = messageId;
  }
  
  @Override
  public final void run()
  {
    CustomDialog dialog = new CustomDialog(editor.context, CustomDialog.IconType.alert, false);
    dialog.setMessage2(editor.context.getString(messageId), 3);
    dialog.setTitle(R.string.et_validation_error_title);
    if (AppState.loaded) {
      dialog.setPositiveButton(R.string.public_ok, null);
    }
    dialog.show();
    // Posted after show(), so listeners run while the dialog is already open.
    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Alert_dialog_show);
  }
}
