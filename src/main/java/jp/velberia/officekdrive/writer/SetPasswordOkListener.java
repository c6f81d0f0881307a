/*
 * OK button of the set-password dialog. It compares both entries, then removes, rejects or sets
 * the document password. A rejection shows a message, and a task posted one second later hides it
 * again.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import jp.velberia.officekdrive.R;

import unnamed.DateUtil;
import unnamed.WriterDocument;

final class SetPasswordOkListener
  implements View.OnClickListener
{
  private Writer writer;
  private EditText newPassword;
  private EditText confirmPassword;
  private jp.velberia.officekdrive.common.beans.CustomDialog dialog;
  /**
   * These views are package-visible so the posted reset tasks can change them.
   */
  final TextView message;
  final ImageButton firstButton;
  final ImageButton secondButton;
  final CheckBox checkBox;

  SetPasswordOkListener(Writer writer, EditText newPassword, EditText confirmPassword, jp.velberia.officekdrive.common.beans.CustomDialog dialog, TextView message, ImageButton firstButton, ImageButton secondButton, CheckBox checkBox)
  {
    this.writer = writer;
    this.newPassword = newPassword;
    this.confirmPassword = confirmPassword;
    this.dialog = dialog;
    this.message = message;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.checkBox = checkBox;
  }
  
  @Override
  public final void onClick(View view)
  {
    String str1 = newPassword.getText().toString();
    String str2 = confirmPassword.getText().toString();
    WriterDocument document = writer.getDocument();
    // The mismatch check comes first, so two different entries are refused even if one of them is
    // empty.
    if (str1.equals(str2))
    {
      if (str1.length() == 0)
      {
        // An empty password removes an existing one
        if (this.writer.getDocument().getPassword() != null)
        {
          dialog.dismiss();
          document.setPassword(null);
          this.writer.updateButtonStates();
          Toast.makeText(view.getContext(), R.string.delPasswdSucc, Toast.LENGTH_SHORT).show();
        }
        else
        {
          // When both entries are empty and no password is set, the dialog stays open.
          this.message.setVisibility(View.VISIBLE);
          this.message.setText(R.string.inputEmpty);
          this.message.postDelayed(new EmptyPasswordMessageHider(this), 1000L);
        }
      }
      else if (!DateUtil.isValidPassword(str1))
      {
        // The entry failed isValidPassword, so the message is shown and InvalidPasswordReset later
        // also restores the buttons and the box.
        this.message.setVisibility(View.VISIBLE);
        this.message.setText(R.string.inputPasswdInvalid);
        this.message.postDelayed(new InvalidPasswordReset(this), 1000L);
      }
      else
      {
        // The dialog closes before the password is set. str2 equals str1 at this point.
        dialog.dismiss();
        if (document != null)
        {
          document.setPassword(str2);
          Toast.makeText(view.getContext(), R.string.setPasswdSucc, Toast.LENGTH_SHORT).show();
        }
      }
    }
    else
    {
      // The entries differ, so the dialog stays open with the mismatch message.
      this.message.setVisibility(View.VISIBLE);
      this.message.setText(R.string.inputDiff);
      this.message.postDelayed(new PasswordMismatchReset(this), 1000L);
    }
  }
}
