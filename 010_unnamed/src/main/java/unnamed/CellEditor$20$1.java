package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class CellEditor$20$1
  implements View.OnTouchListener
{
  final DigitKeyboardListener parent;
  final Keyboard.KeyboardKey key;
  
  CellEditor$20$1(DigitKeyboardListener parent, Keyboard.KeyboardKey key)
  {
    this.parent = parent;
    this.key = key;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // On ACTION_UP the preview closes, the key is applied and the main layout returns; every touch
    // is consumed.
    case 1: 
      ExtractPanelManager.getInstance().dismiss();
      // Code 10 inserts a line break through lineBreakEvent rather than handleKeyCode.
      if (key.codes[1] == 10) {
        parent.editor.editText.dispatchKeyEvent(parent.editor.lineBreakEvent);
      } else if ((key.codes != null) && (key.codes.length == 2)) {
        parent.handleKeyCode(key.codes[1], key.codes, false);
      }
      parent.editor.keyboardView.setKeyboard(parent.editor.keyboardView.getMainKeyboard());
      break;
    default: 
      break;
    }
    return true;
  }
}
