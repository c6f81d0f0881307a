package jp.velberia.officekdrive.writer;

import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityToggle
  implements CompoundButton.OnCheckedChangeListener
{
  private Writer writer;
  private EditText input;

  PasswordVisibilityToggle(Writer writer, EditText input)
  {
    this.writer = writer;
    this.input = input;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Toggle between visible and masked password input
    if (isChecked)
    {
      // 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the characters are shown.
      input.setInputType(145);
    }
    else
    {
      // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the characters are masked.
      input.setInputType(129);
    }
  }
}
