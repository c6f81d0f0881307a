/*
 * Before a save-as, gathers warnings about text conversion and password loss. It then saves at
 * once, or only after the user confirms.
 */
package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.R;

import unnamed.AppConfig;
import unnamed.FileType;
import unnamed.FileUtil;

final class SaveAsWarningListener
  implements jp.velberia.officekdrive.common.beans.SaveAsDialog.OnSaveListener
{
  final Writer writer;

  SaveAsWarningListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onSave(String path, Runnable runnable)
  {
    // Stored before any check, so it is kept even when the user declines.
    this.writer.pendingAction = runnable;
    String message = "";
    if (Writer.isConversionToText(this.writer, this.writer.getDocumentPath(), path)) {
      message = this.writer.getString(R.string.savetxtmessage);
    }
    boolean passwordKept;
    // Plain text cannot hold a password, so saving as TXT drops it
    if (FileType.TXT.toString().equalsIgnoreCase(FileUtil.getExtension(path)) && (this.writer.getDocument() != null) && (this.writer.getDocument().getPassword() != null))
    {
      // If only the password warning applies, the message starts with a line break, for example ""
      // becomes "\n" plus the warning. That message is still non-empty.
      message = message + "\n" + this.writer.getString(R.string.setpasswdinvalid);
      passwordKept = false;
    }
    else
    {
      passwordKept = true;
    }
    // An empty message means no warning applies, so no dialog is shown.
    if (message.length() == 0)
    {
      Writer.startSaveAs(this.writer, path);
    }
    else
    {
      // Copied into a final local so the anonymous callback can read it.
      boolean keepPassword = passwordKept;
      Writer.showConfirmDialog(this.writer, message, new Writer.Callback()
      {
        private SaveAsWarningListener outer;

        {
          outer = SaveAsWarningListener.this;
        }

        @Override
        public final void onResult(boolean confirmed)
        {
          // Declining does nothing further, and the password is cleared only after confirmation.
          if (confirmed)
          {
            if (!keepPassword) {
              outer.writer.getDocument().setPassword(null);
            }
            Writer.startSaveAs(outer.writer, path);
          }
        }
      });
    }
  }
}
