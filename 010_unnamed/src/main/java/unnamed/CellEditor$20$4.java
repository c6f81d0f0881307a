package unnamed;

import android.widget.PopupWindow;

final class CellEditor$20$4
  implements PopupWindow.OnDismissListener
{
  final DigitKeyboardListener parent;
  final TouchInterceptor interceptor;
  
  CellEditor$20$4(DigitKeyboardListener parent, TouchInterceptor interceptor)
  {
    this.parent = parent;
    this.interceptor = interceptor;
  }
  
  @Override
  public final void onDismiss()
  {
    // Undoes what showKeyPreview registered: the popup touch listener, the touch interceptor and
    // the alternate layout.
    parent.editor.keyboardView.setPopupTouchListner(null);
    parent.editor.touchDispatcher.removeInterceptor(interceptor);
    parent.editor.keyboardView.setKeyboard(parent.editor.keyboardView.getMainKeyboard());
  }
}
