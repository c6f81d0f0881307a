package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class Writer$29
  implements DialogInterface.OnClickListener
{
  private Writer writer;

  Writer$29(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.cancel();
    // The flag must be set before onSaveComplete(false), which runs in this same call.
    this.writer.finishAfterSave = true;
    this.writer.onSaveComplete(false);
  }
}
