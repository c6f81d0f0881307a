package jp.velberia.officekdrive.writer;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.velberia.officekdrive.R;

import unnamed.DateUtil;

final class DecryptOkListener
  implements View.OnClickListener
{
  private Writer writer;
  private EditText input;
  private jp.velberia.officekdrive.common.beans.CustomDialog dialog;

  DecryptOkListener(Writer writer, EditText input, jp.velberia.officekdrive.common.beans.CustomDialog dialog)
  {
    this.writer = writer;
    this.input = input;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    String password = input.getText().toString();
    // An empty entry keeps the dialog open and shows a toast.
    if ((password != null) && (password.length() != 0))
    {
      dialog.dismiss();
      // The keyboard is hidden before the password is passed to openWithPassword.
      DateUtil.hideSoftInput(input);
      Writer.openWithPassword(writer, password);
    }
    else
    {
      Toast.makeText(writer, R.string.loginView_toastpassword, Toast.LENGTH_SHORT).show();
    }
  }
}
