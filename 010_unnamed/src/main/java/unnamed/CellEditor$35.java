package unnamed;

import android.view.animation.Animation;

final class CellEditor$35
  implements Animation.AnimationListener
{
  final CellEditor editor;
  
  CellEditor$35(CellEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {}
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    // Visibility 0 is VISIBLE; the overlay appears when the animation starts, not when it ends.
    editor.overlayView.setVisibility(0);
  }
}
