/*
 * Validates a font size typed into the popup when the editor action fires. Accepted input is
 * rounded to a whole number, written back into the field and applied both to the font size command
 * and to the wheel; anything else leaves the text selected and shows a centered tip.
 */
package unnamed;

import android.text.Selection;
import android.view.KeyEvent;
import android.widget.Toast;
import android.widget.TextView;
import cn.norvavio.moffice_eng.R;
import android.view.Gravity;

final   class FontSizeEditorActionListener
  implements TextView.OnEditorActionListener
{
  final FontSizeInputPopup popup;

  FontSizeEditorActionListener(FontSizeInputPopup fontSizeInputPopup)
  {
    this.popup = fontSizeInputPopup;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    // Only the IME done action (6) and IME_NULL (0) are handled; other actions return false so the
    // editor treats them normally.
    if ((paramInt != 6) && (paramInt != 0)) {
    	return false;
    }
    String str = popup.fontSizeEditText.getText().toString();

    boolean flag = false;
    // only digits and '.' are accepted
    boolean digitsOnly = true;
    // An empty string passes this scan but then fails to parse below and is rejected.
    for (int index = str.length() - 1; index >= 0; index--) {
      if (!Character.isDigit(str.charAt(index)) && '.' != str.charAt(index)) {
        digitsOnly = false;
        break;
      }
    }
    if (digitsOnly) {
    	int fontSize =0;
        try {
          // Decimal input is rounded, so "12.6" becomes 13 and the field shows "13"; text such as
          // "." or "1.2.3" throws and is rejected. The text is rewritten before the range check,
          // so "400" stays in the field and is still rejected when maxFontSize is 300.
          fontSize = Math.round(Float.valueOf(str).floatValue());
          str = String.valueOf(fontSize);
          popup.fontSizeEditText.setText(str);
          if ((fontSize > 0) && (fontSize <= popup.maxFontSize))
            flag = true;
        }
        catch (Exception localException)
        {
          flag = false;
        }
    }
    // Everything is selected on both paths, so the next keystrokes replace the text.
    Selection.selectAll(popup.fontSizeEditText.getText());
    if (!flag)
    {
      Toast toast = Toast.makeText(popup.mContext, R.string.phone_public_font_size_tip, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      return true;
    }

    if (popup.fontSizeListener != null)
    {
      FontStyle fontStyle =new FontStyle();
      fontStyle.text =str;
      int num=Integer.valueOf(str).intValue();
      fontStyle.size = num;
      // The command runs later through the view's message queue, while the wheel is updated at
      // once; both get the rounded value.
      popup.contentView2.post(new ApplyFontSizeRunnable(this,num));
      popup.fontSizeListener.onStyleChanged(fontStyle);
    }
    return true;
  }
}
