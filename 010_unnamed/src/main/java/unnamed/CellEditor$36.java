package unnamed;

import android.view.animation.Animation;

final class CellEditor$36
  implements Animation.AnimationListener
{
  final CellEditor editor;
  
  CellEditor$36(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Visibility 8 is GONE, applied after the animation ends so the overlay stays visible
    // throughout.
    editor.overlayView.setVisibility(8);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
