package unnamed;

import android.content.DialogInterface;

final class CellEditor$20$6
  implements DialogInterface.OnDismissListener
{
  final DigitKeyboardListener parent;
  
  CellEditor$20$6(DigitKeyboardListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // Posted rather than called directly, so the hide runs after this callback returns.
    parent.editor.keyboardView.post(new CellEditor$20$6$1(this));
  }
}
