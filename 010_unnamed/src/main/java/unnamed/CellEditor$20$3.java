package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;

final class CellEditor$20$3
  implements CellEditor.SizeCallback
{
  final DigitKeyboardListener parent;
  final View view;
  
  CellEditor$20$3(DigitKeyboardListener parent, View view)
  {
    this.parent = parent;
    this.view = view;
  }
  
  @Override
  public final void applySize()
  {
    // Sizes are dp rounded to pixels: at density 2.0 the preview is 86 by 100 px, and 129 by 150
    // on tablets.
    view.getLayoutParams().width = ((int)(0.5D + 43.0F * OfficeApp.density));
    view.getLayoutParams().height = ((int)(0.5D + 50.0F * OfficeApp.density));
    if (WindowUtils.isTablet(parent.editor.getContext()))
    {
      ViewGroup.LayoutParams widthParams = view.getLayoutParams();
      widthParams.width = ((int)(1.5D * widthParams.width));
      ViewGroup.LayoutParams heightParams = view.getLayoutParams();
      heightParams.height = ((int)(1.5D * heightParams.height));
    }
  }
}
