package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class CloseWithoutSavingListener
  implements DialogInterface.OnClickListener
{
  private Writer writer;

  CloseWithoutSavingListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.cancel();
    // Closing without saving: onSaveComplete finishes only after a save that succeeded.
    this.writer.onSaveComplete(false);
    this.writer.finish();
  }
}
