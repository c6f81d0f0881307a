package unnamed;

import android.view.View;

final class CellEditor$55
  implements View.OnFocusChangeListener
{
  final CellEditor editor;
  
  CellEditor$55(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Only focus loss is handled; gaining focus does nothing here.
    if (!hasFocus) {
      editor.onFocusLost();
    }
  }
}
