/*
 * Intercepts the back key (key code 4) before the keyboard handles it: while the popup is visible
 * it dismisses the popup and consumes the key, otherwise it lets the key pass.
 */
package unnamed;

import cn.norvavio.moffice.presentation.phone.control.modify.font.PreKeyEditText;

final   class PreImeKeyListener
  implements PreKeyEditText.OnKeyPreImeListener
{
  final FontSizeInputPopup popup;

  PreImeKeyListener(FontSizeInputPopup fontSizeInputPopup)
  {
    this.popup = fontSizeInputPopup;
  }

  @Override
  public final boolean onKeyPreIme(int keyCode) {
    if ((keyCode == 4) && (!popup.hidden))
    {
      popup.dismiss();
      return true;
    }
    return false;
  }
}
