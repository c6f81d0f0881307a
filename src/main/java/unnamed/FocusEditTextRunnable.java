/*
 * Gives the popup's edit text focus and then opens the soft keyboard on it; the popup posts this
 * with a delay after building its view.
 */
package unnamed;

final   class FocusEditTextRunnable
  implements Runnable
{
  final FontSizeInputPopup popup;

  FocusEditTextRunnable(FontSizeInputPopup paramFontSizeInputPopup)
  {
    this.popup = paramFontSizeInputPopup;
  }

  @Override
  public final void run() {
    this.popup.fontSizeEditText.requestFocus();
    WindowUtils.showSoftKeyboard(popup.fontSizeEditText);
  }
}
