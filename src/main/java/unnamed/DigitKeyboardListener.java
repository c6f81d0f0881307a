/*
 * Handles presses on the custom digit keyboard and the popup preview shown for keys that carry
 * alternate codes. handleKeyCode turns a key code into an edit of the editor's text, a synthetic
 * key event, a deferred commit through editor.awaitIme, or a function-list request, and reports
 * most presses through ClickStatReporter. For keys with two or more codes, showKeyPreview opens a
 * popup with the alternate character or a line-break icon. While it is open, a touch listener on
 * the keyboard and an interceptor on the editor's touch dispatcher route touches to it. Releasing
 * on the popup inserts the alternate code, and dismissing the popup removes both hooks and
 * restores the main keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;
import cn.norvavio.moffice_eng.R;

final class DigitKeyboardListener
  extends DigitKeyboardView.KeyboardActionAdapter
{
  /**
   * Screen position of the preview popup; set from the key's position when the popup opens, then
   * overwritten with the raw touch point when a touch event is given.
   */
  private int popupX;
  private int popupY;
  /**
   * Key centre x and key top y in keyboard coordinates, used to place the popup above the pressed
   * key.
   */
  private int keyCenterX;
  private int keyTop;
  /**
   * Shared with the nested listeners through their parent references.
   */
  final CellEditor editor;
  final KeyDispatcher dispatcher;
  
  DigitKeyboardListener(CellEditor editor, KeyDispatcher dispatcher)
  {
    this.editor = editor;
    this.dispatcher = dispatcher;
  }
  
  /**
   * fromKeyboard is true for real keyboard presses and false when the preview popup re-enters with
   * the alternate code.
   */
  public final void handleKeyCode(int keyCode, int[] codes, boolean fromKeyboard)
  {
    int fallbackStart = 0;
    if (!editor.isInputLocked())
    {
      // A keyboard press whose codes array holds a primary code other than -1 and different from
      // keyCode is handled as that primary code instead.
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
        // Sends only a key-down of Android KEYCODE_DEL, so the field deletes as for a Delete
        // press.
        editor.editText.dispatchKeyEvent(new KeyEvent(0, 67));
        ClickStatReporter.reportClick("et_customKey_delete");
      }
      else if (keyCode == 10)
      {
        // With the keyboard shifted, Enter inserts a line break into the cell and marks the key
        // handled; unshifted, it waits for the IME and commits the cell.
        if (editor.digitKeyboard.isShifted())
        {
          editor.setKeyHandled(true);
          editor.editText.dispatchKeyEvent(editor.lineBreakEvent);
          ClickStatReporter.reportClick("et_customkey_lineBreak");
        }
        else
        {
          editor.awaitIme(new EnterCommitListener(this));
        }
      }
      else if (keyCode == -15)
      {
        // Always inserts a line break, whatever the shift state.
        editor.editText.dispatchKeyEvent(editor.lineBreakEvent);
        ClickStatReporter.reportClick("et_customkey_lineBreak");
      }
      else if (keyCode == -10)
      {
        // The function-list path waits for the IME, and its dismiss listener then hides the soft
        // keyboard.
        editor.awaitIme(new FunctionListDismissListener(this));
        ClickStatReporter.reportPath(".fx");
        ClickStatReporter.reportClick("et_customKey_f(x)");
      }
      else if (keyCode == -11)
      {
        // Sends a key-down of Android KEYCODE_TAB, which the field's own key listener then handles
        // as Tab.
        editor.editText.dispatchKeyEvent(new KeyEvent(0, 61));
        ClickStatReporter.reportClick("et_customKey_tab");
      }
      else if (keyCode == -12)
      {
        // The currency string replaces the current selection and the caret goes after it; for a
        // two-character string and a selection starting at 4, the caret ends at 6.
        String currency = editor.keyboardView.getContext().getResources().getString(R.string.currency_unit);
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
        // Any other code except -5, which does nothing, is inserted as its character; replacing
        // selection 3 to 6 leaves the caret at 4.
        text.replace(selectionStart, selectionEnd, Character.toString((char)keyCode));
        Selection.setSelection(text, selectionStart + 1);
        editor.editText.setCursorVisible(true);
        // Only the operator and punctuation keys listed here are reported; digits are inserted
        // without a report.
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
    // Only keys with at least two codes get the custom popup; the rest use the adapter's default
    // preview.
    if ((key.codes != null) && (key.codes.length >= 2))
    {
      View preview = null;
      // codes[1] is the alternate code; 10 shows a line-break image, and otherwise a two-code key
      // shows its alternate character, or the currency string for -12.
      if (key.codes[1] == 10)
      {
        ImageView imageView = new ImageView(editor.getContext());
        preview = imageView;
        imageView.setImageResource(R.drawable.et_keyboard_preview_linebreak);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
      }
      else if ((key.codes != null) && (key.codes.length == 2))
      {
        TextView textView = new TextView(editor.getContext());
        preview = textView;
        if (key.codes[1] == -12) {
          textView.setText(editor.keyboardView.getContext().getResources().getString(R.string.currency_unit));
        } else {
          textView.setText(Character.toString((char)key.codes[1]));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(-10195334);
      }
      // The keyboard's parent position on screen turns key coordinates into screen coordinates for
      // the popup.
      int[] location = new int[2];
      ((View)editor.keyboardView.getParent()).getLocationOnScreen(location);
      // Both hooks are installed before the popup opens and are removed by PreviewDismissListener
      // when it closes.
      PreviewTouchListener touchListener = new PreviewTouchListener(this, key);
      editor.keyboardView.setPopupTouchListner(touchListener);
      MultiTouchForwarder interceptor = new MultiTouchForwarder(this);
      editor.touchDispatcher.addInterceptor(interceptor);
      // For a key at x 100 with width 40, the popup is centred at 120 plus the parent's screen x.
      keyCenterX = (key.x + key.width / 2);
      keyTop = key.y;
      popupX = (location[0] + keyCenterX);
      popupY = (location[1] + keyTop);
      PreviewSizer sizeCallback = new PreviewSizer(this, preview);
      ExtractPanelManager.getInstance().show(editor.keyboardView.getRootView(), preview, popupX, popupY, R.drawable.et_keyboard_preview_bg, sizeCallback, new PreviewDismissListener(this, interceptor));
      if (event != null)
      {
        popupX = ((int)event.getRawX());
        popupY = ((int)event.getRawY());
      }
      // Returning false after showing the custom popup.
      return false;
    }
    return super.showKeyPreview(key, event);
  }
  
  @Override
  public final void onKey(int keyCode, int[] codes)
  {
    handleKeyCode(keyCode, codes, true);
  }

  /**
   * On ACTION_UP over the popup it closes the popup, then enters the alternate code through
   * handleKeyCode with fromKeyboard false, so the codes[0] substitution is skipped.
   */
  static final class PreviewTouchListener
    implements View.OnTouchListener
  {
    final DigitKeyboardListener parent;
    final Keyboard.KeyboardKey key;
  
    PreviewTouchListener(DigitKeyboardListener parent, Keyboard.KeyboardKey key)
    {
      this.parent = parent;
      this.key = key;
    }
  
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_UP: 
        ExtractPanelManager.getInstance().dismiss();
        if (key.codes[1] == 10) {
          parent.editor.editText.dispatchKeyEvent(parent.editor.lineBreakEvent);
        } else if ((key.codes != null) && (key.codes.length == 2)) {
          parent.handleKeyCode(key.codes[1], key.codes, false);
        }
        // The main keyboard is restored whether or not a code was entered; every touch action is
        // consumed.
        parent.editor.keyboardView.setKeyboard(parent.editor.keyboardView.getMainKeyboard());
        break;
      default: 
        break;
      }
      return true;
    }
  }

  /**
   * Installed on the editor's touch dispatcher while the preview is open; key events are never
   * intercepted.
   */
  static final class MultiTouchForwarder
    implements TouchInterceptor
  {
    final DigitKeyboardListener parent;
  
    MultiTouchForwarder(DigitKeyboardListener parent)
    {
      this.parent = parent;
    }
  
    @Override
    public final boolean onKeyEvent(KeyEvent event)
    {
      return false;
    }
  
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
      // Multi-touch events are forwarded to the keyboard view
      if (event.getPointerCount() > 1)
      {
        // A new event is built at the raw screen coordinates with the masked action and sent to
        // the keyboard view, and the original is consumed.
        parent.editor.keyboardView.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 0xFF & event.getAction(), event.getRawX(), event.getRawY(), event.getMetaState()));
        return true;
      }
      return false;
    }
  }

  /**
   * Sizes the preview view when the popup asks for it.
   */
  static final class PreviewSizer
    implements CellEditor.SizeCallback
  {
    final DigitKeyboardListener parent;
    final View view;
  
    PreviewSizer(DigitKeyboardListener parent, View view)
    {
      this.parent = parent;
      this.view = view;
    }
  
    @Override
    public final void applySize()
    {
      // 43 by 50 dp rounded to pixels; at density 2 that gives 86 by 100.
      view.getLayoutParams().width = ((int)(0.5D + 43.0F * OfficeApp.density));
      view.getLayoutParams().height = ((int)(0.5D + 50.0F * OfficeApp.density));
      // Tablets scale both sides by 1.5, so 86 by 100 becomes 129 by 150.
      if (WindowUtils.isTablet(parent.editor.getContext()))
      {
        ViewGroup.LayoutParams widthParams = view.getLayoutParams();
        widthParams.width = ((int)(1.5D * widthParams.width));
        ViewGroup.LayoutParams heightParams = view.getLayoutParams();
        heightParams.height = ((int)(1.5D * heightParams.height));
      }
    }
  }

  /**
   * Undoes what showKeyPreview installed, so later touches go back to the keyboard and the
   * dispatcher normally.
   */
  static final class PreviewDismissListener
    implements PopupWindow.OnDismissListener
  {
    final DigitKeyboardListener parent;
    final TouchInterceptor interceptor;
  
    PreviewDismissListener(DigitKeyboardListener parent, TouchInterceptor interceptor)
    {
      this.parent = parent;
      this.interceptor = interceptor;
    }
  
    @Override
    public final void onDismiss()
    {
      parent.editor.keyboardView.setPopupTouchListner(null);
      parent.editor.touchDispatcher.removeInterceptor(interceptor);
      parent.editor.keyboardView.setKeyboard(parent.editor.keyboardView.getMainKeyboard());
    }
  }

  /**
   * Commits an unshifted digit-keyboard Enter once the IME reports back.
   */
  static final class EnterCommitListener
    implements ImeActionSource.ImeActionListener
  {
    final DigitKeyboardListener parent;
  
    EnterCommitListener(DigitKeyboardListener parent)
    {
      this.parent = parent;
    }
  
    @Override
    public final void onImeResult(int state)
    {
      // States 0 and 3 dispatch ENTER, mark the key handled and finish the edit; other states
      // leave the edit open.
      if ((state == 0) || (state == 3))
      {
        parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
        parent.editor.setKeyHandled(true);
        parent.editor.finishEdit(null);
      }
      // The click is reported for every IME result, including those that do not commit.
      ClickStatReporter.reportClick("et_customKey_enter");
    }
  }

  /**
   * Runs when the function list opened by the f(x) key is dismissed.
   */
  static final class FunctionListDismissListener
    implements DialogInterface.OnDismissListener
  {
    final DigitKeyboardListener parent;
  
    FunctionListDismissListener(DigitKeyboardListener parent)
    {
      this.parent = parent;
    }
  
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
      // Posting to the keyboard view's queue runs the hide after the current dismiss callback has
      // returned.
      parent.editor.keyboardView.post(new HideSoftKeyboardRunnable(this));
    }

    static final class HideSoftKeyboardRunnable
      implements Runnable
    {
      final FunctionListDismissListener parent;
  
      HideSoftKeyboardRunnable(FunctionListDismissListener parent)
      {
        this.parent = parent;
      }
  
      @Override
      public final void run()
      {
        WindowUtils.hideSoftKeyboardQuietly(parent.parent.editor.keyboardView);
      }
    }
  }
}
