/*
 * Ties the edit view group's motion to the toolbar's hide animation.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;
import android.view.animation.Animation;

import jp.velberia.officekdrive.R;

final class EditToolbarHideListener
  implements Animation.AnimationListener
{
  private Writer writer;
  private Animation animation;

  EditToolbarHideListener(Writer writer, Animation animation)
  {
    this.writer = writer;
    this.animation = animation;
  }
  
  @Override
  public final void onAnimationEnd(Animation endedAnimation)
  {
    // GONE rather than INVISIBLE, so the toolbar's layout space is released once it has finished.
    this.writer.editToolbar.setVisibility(View.GONE);
  }
  
  @Override
  public final void onAnimationRepeat(Animation repeatedAnimation) {}
  
  @Override
  public final void onAnimationStart(Animation startedAnimation)
  {
    // Starts the supplied animation on the edit view group the moment the toolbar's animation
    // starts, so both move together.
    this.writer.findViewById(R.id.writer_editview_group).startAnimation(animation);
  }
}
