package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

final class CellEditor$20$2
  implements TouchInterceptor
{
  final DigitKeyboardListener parent;
  
  CellEditor$20$2(DigitKeyboardListener parent)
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
      // The copy keeps only the masked action and raw screen coordinates, so the keyboard sees a
      // single-pointer event.
      parent.editor.keyboardView.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 0xFF & event.getAction(), event.getRawX(), event.getRawY(), event.getMetaState()));
      return true;
    }
    return false;
  }
}
