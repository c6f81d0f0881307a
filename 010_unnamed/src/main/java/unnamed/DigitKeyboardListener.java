package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;

/**
 * Drives the custom digit keyboard: key presses and the preview popup for keys with two or more
 * codes.
 */
final class DigitKeyboardListener
  extends DigitKeyboardView.KeyboardActionAdapter
{
  private int popupX;
  private int popupY;
  private int keyCenterX;
  private int keyTop;
  final CellEditor editor;
  final KeyDispatcher dispatcher;
  
  DigitKeyboardListener(CellEditor editor, KeyDispatcher dispatcher)
  {
    this.editor = editor;
    this.dispatcher = dispatcher;
  }
  
  /**
   * Does nothing while input is locked. Negative codes are commands, -5 is ignored, other codes
   * insert their character.
   */
  public final void handleKeyCode(int keyCode, int[] codes, boolean fromKeyboard)
  {
    int fallbackStart = 0;
    if (!editor.isInputLocked())
    {
      // From the keyboard, a key with two or more codes uses codes[0] unless it is -1.
      if ((fromKeyboard) && (codes != null) && (codes.length >= 2) && (codes[0] != -1) && (codes[0] != keyCode)) {
        keyCode = codes[0];
      }
      Editable text = editor.editText.getText();
      int selectionStart = editor.editText.getSelectionStart();
      int selectionEnd = editor.editText.getSelectionEnd();
      if (keyCode == -3)
      {
        editor.handleClearKey();
      }
      else if (keyCode == -14)
      {
        // Synthesizes a key-down DEL so the normal key listener handles it.
        editor.editText.dispatchKeyEvent(new KeyEvent(0, 67));
        ClickStatReporter.reportClick("et_customKey_delete");
      }
      else if (keyCode == 10)
      {
        // Shifted inserts a line break; unshifted commits like Enter once the IME settles.
        if (editor.digitKeyboard.isShifted())
        {
          editor.setKeyHandled(true);
          editor.editText.dispatchKeyEvent(editor.lineBreakEvent);
          ClickStatReporter.reportClick("et_customkey_lineBreak");
        }
        else
        {
          editor.awaitIme(new CellEditor$20$5(this));
        }
      }
      else if (keyCode == -15)
      {
        editor.editText.dispatchKeyEvent(editor.lineBreakEvent);
        ClickStatReporter.reportClick("et_customkey_lineBreak");
      }
      else if (keyCode == -10)
      {
        editor.awaitIme(new CellEditor$20$6(this));
        ClickStatReporter.reportPath(".fx");
        ClickStatReporter.reportClick("et_customKey_f(x)");
      }
      else if (keyCode == -11)
      {
        editor.editText.dispatchKeyEvent(new KeyEvent(0, 61));
        ClickStatReporter.reportClick("et_customKey_tab");
      }
      else if (keyCode == -12)
      {
        String currency = editor.keyboardView.getContext().getResources().getString(2131100770);
        // The cursor moves past the inserted string, e.g. a one-character string at 3 leaves it at
        // 4.
        text.replace(selectionStart, selectionEnd, currency);
        Selection.setSelection(text, currency.length() + selectionStart);
        editor.editText.setCursorVisible(true);
        ClickStatReporter.reportClick("et_customKey_$");
      }
      else if (keyCode != -5)
      {
        if ((selectionStart >= 0 ? selectionStart : fallbackStart) > text.length()) {
          text.length();
        }
        // Selection 2..5 with '+' leaves the cursor at 3, right after the character.
        text.replace(selectionStart, selectionEnd, Character.toString((char)keyCode));
        Selection.setSelection(text, selectionStart + 1);
        editor.editText.setCursorVisible(true);
        if (keyCode == 43) {
          ClickStatReporter.reportClick("et_customKey_+");
        } else if (keyCode == 45) {
          ClickStatReporter.reportClick("et_customKey_-");
        } else if (keyCode == 42) {
          ClickStatReporter.reportClick("et_customKey_*");
        } else if (keyCode == 47) {
          ClickStatReporter.reportClick("et_customKey_/");
        } else if (keyCode == 37) {
          ClickStatReporter.reportClick("et_customKey_%");
        } else if (keyCode == 44) {
          ClickStatReporter.reportClick("et_customKey_comma");
        } else if (keyCode == 61) {
          ClickStatReporter.reportClick("et_customKey_=");
        } else if (keyCode == 46) {
          ClickStatReporter.reportClick("et_customKey_point");
        }
      }
    }
  }
  
  @Override
  public final boolean showKeyPreview(Keyboard.KeyboardKey key, MotionEvent event)
  {
    // Keys with fewer than two codes use the default preview.
    if ((key.codes != null) && (key.codes.length >= 2))
    {
      View preview = null;
      if (key.codes[1] == 10)
      {
        ImageView imageView = new ImageView(editor.getContext());
        preview = imageView;
        imageView.setImageResource(2130838014);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
      }
      else if ((key.codes != null) && (key.codes.length == 2))
      {
        TextView textView = new TextView(editor.getContext());
        preview = textView;
        if (key.codes[1] == -12) {
          textView.setText(editor.keyboardView.getContext().getResources().getString(2131100770));
        } else {
          textView.setText(Character.toString((char)key.codes[1]));
        }
        textView.setTextSize(2, 22.0F);
        textView.setGravity(17);
        textView.setTextColor(-10195334);
      }
      int[] location = new int[2];
      ((View)editor.keyboardView.getParent()).getLocationOnScreen(location);
      CellEditor$20$1 touchListener = new CellEditor$20$1(this, key);
      editor.keyboardView.setPopupTouchListner(touchListener);
      CellEditor$20$2 interceptor = new CellEditor$20$2(this);
      editor.touchDispatcher.addInterceptor(interceptor);
      // Anchors at the key's centre and top: x=100, width=60, y=20, parent at (0,800) gives
      // (130,820).
      keyCenterX = (key.x + key.width / 2);
      keyTop = key.y;
      popupX = (location[0] + keyCenterX);
      popupY = (location[1] + keyTop);
      CellEditor$20$3 sizeCallback = new CellEditor$20$3(this, preview);
      ExtractPanelManager.getInstance().show(editor.keyboardView.getRootView(), preview, popupX, popupY, 2130838020, sizeCallback, new CellEditor$20$4(this, interceptor));
      // A touch event's raw coordinates overwrite popupX and popupY only after the popup is shown.
      if (event != null)
      {
        popupX = ((int)event.getRawX());
        popupY = ((int)event.getRawY());
      }
      return false;
    }
    return super.showKeyPreview(key, event);
  }
  
  @Override
  public final void onKey(int keyCode, int[] codes)
  {
    // Passing true enables the codes[0] override in handleKeyCode.
    handleKeyCode(keyCode, codes, true);
  }
}
