package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.R;

import unnamed.AppConfig;
import unnamed.FileType;
import unnamed.FileUtil;

final class SaveAsWarningListener
  implements jp.velberia.officekdrive.common.beans.SaveAsDialog.OnSaveListener
{
  final Writer this$0;

  SaveAsWarningListener(Writer writer)
  {
    this.this$0 = writer;
  }
  
  @Override
  public final void onSave(String path, Runnable runnable)
  {
    // This is stored before any warning is shown, so it is set whichever save path follows.
    this.this$0.pendingAction = runnable;
    String message = "";
    if (Writer.isConversionToText(this.this$0, this.this$0.getDocumentPath(), path)) {
      message = this.this$0.getString(R.string.savetxtmessage);
    }
    boolean passwordKept;
    // Plain text cannot hold a password, so saving as TXT drops it
    if (FileType.TXT.toString().equalsIgnoreCase(FileUtil.getExtension(path)) && (this.this$0.getDocument() != null) && (this.this$0.getDocument().getPassword() != null))
    {
      message = message + "\n" + this.this$0.getString(R.string.setpasswdinvalid);
      passwordKept = false;
    }
    else
    {
      passwordKept = true;
    }
    // With no warning to show, the save goes ahead at once without asking.
    if (message.length() == 0)
    {
      Writer.startSaveAs(this.this$0, path);
    }
    else
    {
      // Copied into a local that never changes, so the callback can read it.
      boolean keepPassword = passwordKept;
      Writer.showConfirmDialog(this.this$0, message, new Writer.Callback()
      {
        private SaveAsWarningListener outer;

        {
          outer = SaveAsWarningListener.this;
        }

        @Override
        public final void onResult(boolean confirmed)
        {
          if (confirmed)
          {
            // The password is cleared only after the user confirms, so cancelling keeps it.
            if (!keepPassword) {
              outer.this$0.getDocument().setPassword(null);
            }
            Writer.startSaveAs(outer.this$0, path);
          }
        }
      });
    }
  }
}
