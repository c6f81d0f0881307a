/*
 * Closes the font size input popup when its edit text loses focus, hiding the soft keyboard before
 * dismissing; focus changes on other views, and focus gains, are ignored.
 */
package unnamed;

import android.view.View;

final   class EditFocusChangeListener
  implements View.OnFocusChangeListener
{
  final FontSizeInputPopup popup;

  EditFocusChangeListener(FontSizeInputPopup fontSizeInputPopup)
  {
    this.popup = fontSizeInputPopup;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if ((view == popup.fontSizeEditText) && (!hasFocus))
    {
      WindowUtils.hideSoftKeyboardQuietly(popup.fontSizeEditText);
      popup.dismiss();
    }
  }
}
